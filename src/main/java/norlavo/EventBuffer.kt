package norlavo

import norlavo.NorlaVo
import kotlinx.coroutines.MainCoroutineDispatcher

internal abstract class EventBuffer(
    val storeEvents: (events: List<RREvent>) -> Unit,
    val scope: NorlaVo,
    val mainDispatcher: MainCoroutineDispatcher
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
