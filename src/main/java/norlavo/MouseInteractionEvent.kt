/*
 * Wraps a pointer-position payload as an incremental-snapshot event with its timestamp and delay.
 */
package norlavo

internal class MouseInteractionEvent(
    mouseInteractionData: PointerPositionsPayload,
    timestamp: Long,
    delay: Long,
) : RREvent(EventType.IncrementalSnapshot.value, timestamp, mouseInteractionData, delay)
