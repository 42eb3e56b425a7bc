/*
 * Tracks a processor for each Int key and hands events to the storeEvents callback; stopAll
 * schedules FlushSessionsAction on the main dispatcher inside the NorlaVo scope.
 */
package norlavo

import norlavo.capture.FlushSessionsAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

internal abstract class EventBuffer(
    val storeEvents: (events: List<RREvent>) -> Unit,
    val scope: NorlaVo,
    val mainDispatcher: MainCoroutineDispatcher
) {
    /**
     * Session processors keyed by Int.
     */
    val sessionStates = mutableMapOf<Int, NorlaVoProcessor>()

    fun markExpiredSessions() {
        for (sessionState in sessionStates.values) {
            // Only enabled processors are marked closed, and disabled ones are left as they are.
            if (sessionState.isEnabled()) {
                sessionState.closed = true
            }
        }
    }

    /**
     * Wraps the single event in a one-item list, so storeEvents always receives a list.
     */
    fun storeEvent(event: RREvent) {
        storeEvents(listOf(event))
    }

    /**
     * Stops every recorder and forgets it, on the main dispatcher.
     */
    fun stopAll() {
        // This returns right after launching; the flush itself runs later on the main dispatcher.
        scope.launch(mainDispatcher, block = FlushSessionsAction(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
