/*
 * The timer runs in the bridge's own scope, and its job is kept in the bridge's readyTimeout. One
 * second after the callback runs, the timer clears pendingStart, and from then on the next
 * snapshot sends no further "go".
 */
package norlavo

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import norlavo.capture.FlutterViewHolder

/**
 * Run by the bridge once its messenger is set and the "go" sent: a "go" may still be sent again
 * by the next snapshot, until [READY_TIMEOUT_MS] have passed.
 */
internal class FlutterReadyCallback(
    private val bridge: FlutterViewHolder,
) : () -> Unit {
    override fun invoke() {
        bridge.readyTimeout =
            bridge.launch {
                delay(READY_TIMEOUT_MS)
                bridge.pendingStart = false
            }
    }

    private companion object {
        const val READY_TIMEOUT_MS = 1_000L
    }
}
