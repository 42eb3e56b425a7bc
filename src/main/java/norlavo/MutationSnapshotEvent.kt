/*
 * Wraps mutation data as an incremental snapshot event with its timestamp and delay.
 */
package norlavo

internal class MutationSnapshotEvent(
    mutationData: MutationData,
    timestamp: Long,
    delay: Long,
) : RREvent(EventType.IncrementalSnapshot.value, timestamp, mutationData, delay)
