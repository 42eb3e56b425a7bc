/*
 * Builds a log message from the parse error's message text, which may be null.
 */
package norlavo.capture

internal class RemoteConfigParseErrorLog(
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String = "Error parsing remote config from storage: ${error.message}"
}
