package norlavo

/**
 * The type is fixed to Custom, and the arguments are passed to BaseEvent in its own order.
 */
internal class CustomEvent(
    timestamp: Long,
    norlaVoId: Long,
    data: Any,
) : BaseEvent(
        EventType.Custom.value,
        timestamp,
        data,
        norlaVoId,
    )
