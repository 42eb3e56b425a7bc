/*
 * A fixed log message for an incremental snapshot that has no changes.
 */
package norlavo

internal object NoChangesLog : () -> String {
    override fun invoke(): String = "No changes in incremental snapshot. Skipping."
}
