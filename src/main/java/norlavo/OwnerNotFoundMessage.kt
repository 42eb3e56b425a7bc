/*
 * Supplies, when invoked, the log message for when no Owner is found in an AndroidComposeView.
 */
package norlavo

internal object OwnerNotFoundMessage : Function0<String> {
    override fun invoke(): String {
        return "Unable to find Owner from AndroidComposeView."
    }
}
