/*
 * Lazily formats a connection-error log line from the throwable's string form.
 */
package norlavo.capture

internal class ConnectionErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke() = "Connection Error: $error"
}
