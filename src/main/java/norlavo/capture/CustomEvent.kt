package norlavo.capture

import norlavo.EventType
import norlavo.RREvent

/**
 * Passes sessionId after data, following RREvent's parameter order.
 */
internal class CustomEvent(
    timestamp: Long,
    sessionId: Long,
    data: DebugInfoWrapper,
) : RREvent(
        EventType.Custom.value,
        timestamp,
        data,
        sessionId,
    )
