/*
 * Builds a snapshot-failure log message from the held Throwable's toString.
 */
package norlavo

internal class SnapshotErrorMessage(
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String {
        return "Error processing snapshot: $error"
    }
}
