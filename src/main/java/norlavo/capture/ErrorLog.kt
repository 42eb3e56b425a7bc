/*
 * Lazily builds a log line that prefixes the error message with the recorder's session id.
 */
package norlavo.capture

private class ErrorLog(
    private val recorder: norlavo.NorlaVoProcessor,
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String = "[${recorder.getSessionId()}] ${error.message}"
}
