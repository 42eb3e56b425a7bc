/*
 * Log message that puts the processor's session id in brackets before the error's message.
 */
package norlavo

internal class ProcessorErrorMessage(
    private val processor: NorlaVoProcessor,
    private val throwable: Throwable,
) : () -> String {
    override fun invoke(): String =
        "[${processor.getSessionId()}] ${throwable.message}"
}
