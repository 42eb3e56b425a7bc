/*
 * Wraps mouse interaction data as an incremental snapshot event that carries its timestamp and
 * delay.
 */
package norlavo

import norlavo.capture.MouseEventPayload

internal class MouseInteractionEvent2(
    mouseInteractionData: MouseEventPayload,
    timestamp: Long,
    delay: Long,
) : RREvent(EventType.IncrementalSnapshot.value, timestamp, mouseInteractionData, delay)
