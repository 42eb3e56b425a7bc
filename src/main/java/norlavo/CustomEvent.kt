package norlavo

/**
 * The type is fixed to Custom, and the arguments are passed to RREvent in its own order.
 */
internal class CustomEvent(
    timestamp: Long,
    norlaVoId: Long,
    data: Any,
) : RREvent(
        EventType.Custom.value,
        timestamp,
        data,
        norlaVoId,
    )
