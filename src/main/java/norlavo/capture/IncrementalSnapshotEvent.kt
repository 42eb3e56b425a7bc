/*
 * An RREvent fixed to the incremental-snapshot event type, carrying mutation data, timestamp and
 * session id.
 */
package norlavo.capture

import norlavo.EventType
import norlavo.MutationData
import norlavo.RREvent

internal class IncrementalSnapshotEvent(
    mutationData: MutationData,
    timestamp: Long,
    sessionId: Long,
) : RREvent(
        EventType.IncrementalSnapshot.value,
        timestamp,
        mutationData,
        sessionId,
    )
