package norlavo

/**
 * Adapts receiver.encode into a function value from an event to its string.
 */
internal class RREventPackFunction(private val receiver: EventCompressor) : (RREvent) -> String {
    override fun invoke(event: RREvent): String {
        return receiver.encode(event)
    }
}
