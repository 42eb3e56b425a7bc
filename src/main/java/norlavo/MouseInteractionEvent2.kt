package norlavo

/**
 * Sends mouse interaction data as an incremental snapshot event, like the mutation events.
 */
internal class MouseInteractionEvent2(
    mouseInteractionData: MouseInteractionData,
    timestamp: Long,
    delay: Long,
) : BaseEvent(EventType.IncrementalSnapshot.value(), timestamp, mouseInteractionData, delay)
