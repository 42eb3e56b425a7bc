package norlavo.capture

import norlavo.EventBuffer
import norlavo.RREvent

/**
 * A function object that forwards each event to WebViewManager.storeEvent.
 */
internal class StoreEventReference(
    private val receiver: EventBuffer,
) : (RREvent) -> Unit {
    override fun invoke(p1: RREvent) {
        receiver.storeEvent(p1)
    }
}
