/*
 * Supplies a duration log message; for example, 42 gives "snapshot complete (42 ms)".
 */
package norlavo.capture

internal class SnapshotCompleteLog(
    private val durationMs: Long,
) : () -> String {
    override fun invoke(): String = "snapshot complete ($durationMs ms)"
}
