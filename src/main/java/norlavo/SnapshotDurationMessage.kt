/*
 * Log message that reports how long one snapshot took, in milliseconds.
 */
package norlavo

internal class SnapshotDurationMessage(private val duration: Long) : () -> String {
    override fun invoke(): String =
        "snapshot complete ($duration ms)"
}
