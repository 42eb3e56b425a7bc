package norlavo.capture

import norlavo.MutationData

/**
 * The event type is always the incremental snapshot value; the payload is the mutation data.
 */
internal class IncrementalSnapshotEvent(
    mutationData: MutationData,
    timestamp: Long,
    sessionId: Long,
) : NorlaVoEvent(
        SnapshotType.IncrementalSnapshot.value(),
        timestamp,
        mutationData,
        sessionId,
    )
