/*
 * Owns a one-slot event channel and starts main-thread work in the session scope when created.
 */
package norlavo.capture

import norlavo.NorlaVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class SnapshotQueue(
    coroutineScope: NorlaVo,
    private val logger: ReplayLogger,
) {
    /**
     * When the slot is full, new sends are dropped and the buffered event is kept.
     */
    val eventChannel: Channel<RREvent> = Channel(capacity = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)

    init {
        coroutineScope.launch(Dispatchers.Main) {
            PendingActionsRunner(this@SnapshotQueue)
        }
    }
}
