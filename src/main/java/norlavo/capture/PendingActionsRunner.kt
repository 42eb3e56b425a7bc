package norlavo.capture

import kotlinx.coroutines.delay

/**
 * A runner that listens to actions put into the queue of a [SnapshotQueue].
 */
internal class PendingActionsRunner(private val owner: SnapshotQueue) {
    /**
     * Runs each pending action from the [SnapshotQueue], pausing between actions.
     */
    suspend fun run() {
        // Runs until the channel closes. A failing action is logged and the loop continues, but
        // the 100 ms pause follows only actions that succeed.
        for (action in owner.eventChannel) {
            try {
                action()
                delay(100L)
            } catch (e: Throwable) {
                owner.logger.logError(e, PendingActionErrorLog)
            }
        }
    }
}
