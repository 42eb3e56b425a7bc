/*
 * Node kinds, each with a fixed integer code from Document 0 to Comment 5 in declaration order.
 */
package norlavo.capture;

import kotlin.enums.EnumEntries;

public enum NodeType {

    Document(0),
    DocumentType(1),
    Element(2),
    Text(3),
    CDATA(4),
    Comment(5);

    private static final EnumEntries entries =
            kotlin.enums.EnumEntriesKt.enumEntries(NodeType.values());

    public static final NodeTypeCompanion Companion =
            new NodeTypeCompanion();
    /**
     * Returned by getValue. It equals the ordinal today, but reordering the constants would not
     * change it.
     */
    private final int value;

    NodeType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

}
