package norlavo.capture

import norlavo.EventType

/**
 * Passes sessionId after data, following NorlaVoEvent's parameter order.
 */
internal class CustomEvent(
    timestamp: Long,
    sessionId: Long,
    data: DebugInfoWrapper,
) : NorlaVoEvent(
        EventType.Custom.value,
        timestamp,
        data,
        sessionId,
    )
