/*
 * Builds a message from the parse error's message, which prints as "null" when that message is
 * absent.
 */
package norlavo

internal class RemoteConfigParseErrorMessage(private val parseError: Throwable) : () -> String {
    override fun invoke(): String {
        return "Error parsing remote config from storage: ${parseError.message}"
    }
}
