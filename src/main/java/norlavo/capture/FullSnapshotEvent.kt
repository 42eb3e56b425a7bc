/*
 * Wraps one node header as a full-snapshot replay event. The data map holds the node inside
 * NodeData with the page id, plus an initialOffset fixed at left 0 and top 0.
 */
package norlavo.capture

import norlavo.EventHeader
import norlavo.EventType
import norlavo.RREvent

/**
 * The offset parameter becomes the event's delay and is not stored in the data map.
 */
internal class FullSnapshotEvent(
    node: EventHeader,
    timestamp: Long,
    offset: Long,
    replayPageId: Int,
) : RREvent(
        type = EventType.FullSnapshot.value,
        timestamp = timestamp,
        data =
            mapOf(
                "node" to
                    NodeData(
                        replayPageId,
                        listOf(node),
                    ),
                "initialOffset" to
                    mapOf(
                        "left" to 0,
                        "top" to 0,
                    ),
            ),
        delay = offset,
    )
