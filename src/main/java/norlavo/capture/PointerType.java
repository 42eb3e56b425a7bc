/*
 * Pointer kinds with fixed integer codes: Mouse 0, Pen 1, Touch 2.
 */
package norlavo.capture;

import kotlin.enums.EnumEntries;

public enum PointerType {

    Mouse(0),
    Pen(1),
    Touch(2);

    private static final EnumEntries entries =
            kotlin.enums.EnumEntriesKt.enumEntries(PointerType.values());

    public static final PointerTypeCompanion Companion =
            new PointerTypeCompanion();

    /**
     * Returned by getValue; MouseEventPayload stores Touch's 2 as its pointerType.
     */
    private final int value;

    PointerType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

}
