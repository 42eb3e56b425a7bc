/*
 * Lists the incremental record source types, each with a fixed id from 0 to 16, and keeps a shared
 * map from id to constant for lookups.
 */
package norlavo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Incremental snapshot source types, each with its numeric id.
 */
public enum RecordEventType {
    Mutation(0),
    MouseMove(1),
    MouseInteraction(2),
    Scroll(3),
    ViewportResize(4),
    Input(5),
    TouchMove(6),
    MediaInteraction(7),
    StyleSheetRule(8),
    CanvasMutation(9),
    Font(10),
    Log(11),
    Drag(12),
    StyleDeclaration(13),
    Selection(14),
    AdoptedStyleSheet(15),
    CustomElement(16);

    private static final kotlin.enums.EnumEntries entries;

    private static final Map<Integer, RecordEventType> idMap;

    public static final Companion companion = new Companion();

    public static final class Companion {
    }

    private final int id;

    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(RecordEventType.values());
        Iterable allEntries = entries;
        // Capacity follows the entry count: 17 entries give mapCapacity(17) = 23, and the result
        // is never below 16, so all ids fit without a resize.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(allEntries, 10)), 16);
        LinkedHashMap destination = new LinkedHashMap(capacity);
        Iterator iterator = allEntries.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            RecordEventType event = (RecordEventType) element;
            // Entries are keyed by id in declaration order; a repeated id would replace the
            // earlier constant, but every id here is distinct.
            destination.put(event.id, element);
        }
        idMap = destination;
    }

    private RecordEventType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * Returns the shared map itself: byId().get(3) gives Scroll, and an id outside 0 to 16 gives
     * null.
     */
    public static final Map byId() {
        return idMap;
    }
}
