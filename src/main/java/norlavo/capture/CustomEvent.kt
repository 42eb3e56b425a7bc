package norlavo.capture

/**
 * Passes sessionId after data, following NorlaVoEvent's parameter order.
 */
internal class CustomEvent(
    timestamp: Long,
    sessionId: Long,
    data: DebugInfoWrapper,
) : NorlaVoEvent(
        RecordType.Custom.value,
        timestamp,
        data,
        sessionId,
    )
