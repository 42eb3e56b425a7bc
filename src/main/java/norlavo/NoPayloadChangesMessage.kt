/*
 * Supplies, when invoked, the log message for an incremental snapshot that has no payload changes.
 */
package norlavo

internal object NoPayloadChangesMessage : Function0<String> {
    override fun invoke(): String {
        return "No payload changes in incremental snapshot. Skipping."
    }
}
