/*
 * Builds a deferred log message for a failed config update from storage.
 */
package norlavo

class ConfigErrorMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "Error updating config from storage: $exception"
    }
}
