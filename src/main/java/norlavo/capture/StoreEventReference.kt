package norlavo.capture

import norlavo.EventBuffer
import norlavo.RREvent

/**
 * A function object that forwards each event to the buffer's storeEvent.
 */
internal class StoreEventReference(
    private val buffer: EventBuffer,
) : (RREvent) -> Unit {
    override fun invoke(event: RREvent) {
        buffer.storeEvent(event)
    }
}
