/*
 * Builds the log message for a skipped snapshot only when it is invoked.
 */
package norlavo

class SnapshotSkipMessage(private val latencyMs: Long) : () -> String {
    override fun invoke(): String {
        return "Skipping snapshot processing since processing latency ($latencyMs) > (500)"
    }
}
