package norlavo

import com.amplitude.android.sessionreplay.a_2
import oq.k2_2

internal abstract class EventBuffer(
    val storeEvents: (events: List<RREvent>) -> Unit,
    val scope: a_2,
    val mainDispatcher: k2_2
) {
    val sessionStates = mutableMapOf<String, NorlaVoProcessor>()

    /**
     * Only enabled sessions are marked closed; entries stay in the map.
     */
    fun markExpiredSessions() {
        for (sessionState in sessionStates.values) {
            if (sessionState.isEnabled()) {
                sessionState.closed = true
            }
        }
    }

    /**
     * Wraps the single event in a one-item list.
     */
    fun storeEvent(event: RREvent) {
        storeEvents(listOf(event))
    }
}
