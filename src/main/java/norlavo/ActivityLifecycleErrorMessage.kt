/*
 * Builds a log message that embeds the error's string form, usually its class name and message.
 */
package norlavo

internal class ActivityLifecycleErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "Error registering activity lifecycle callbacks: $error"
    }
}
