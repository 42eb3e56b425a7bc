/*
 * Builds, only when invoked, a log message that reports a processing latency in milliseconds.
 */
package norlavo

internal class ProcessingLatencyMessage(private val latency: Long) : Function0<String> {
    override fun invoke(): String {
        return "Processing latency: $latency ms"
    }
}
