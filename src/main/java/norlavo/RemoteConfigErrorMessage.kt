/*
 * Log message that reports why the remote config could not be parsed.
 */
package norlavo

internal class RemoteConfigErrorMessage(private val error: Exception) : () -> String {
    override fun invoke(): String =
        "Error parsing remote config: ${error.message}"
}
