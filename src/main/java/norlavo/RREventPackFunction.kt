package norlavo

/**
 * Adapts compressor.encode into a function value from an event to its string.
 */
internal class RREventPackFunction(private val compressor: EventCompressor) : (RREvent) -> String {
    override fun invoke(event: RREvent): String {
        return compressor.encode(event)
    }
}
