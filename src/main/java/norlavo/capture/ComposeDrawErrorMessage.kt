/*
 * Lazily formats a log line from a Compose draw exception's message.
 */
package norlavo.capture

internal class ComposeDrawErrorMessage(private val exception: Exception) : () -> String {
    override fun invoke() = "Compose draw error: ${exception.message}"
}
