/*
 * Lazily builds an error message tagged with the processor's session id and the throwable's
 * message.
 */
package norlavo

private class ErrorEventLog(
    private val processor: NorlaVoProcessor,
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String =
        "[${processor.getSessionId()}] Error processing event data: ${error.message}"
}
