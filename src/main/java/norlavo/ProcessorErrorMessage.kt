package norlavo

internal class ProcessorErrorMessage(
    private val replayWorker: NorlaVoProcessor,
    private val throwable: Throwable,
) : () -> String {
    /**
     * Prefixes the message with the processor's session id, which is read when invoked.
     */
    override fun invoke(): String =
        "[${replayWorker.getSessionId()}] ${throwable.message}"
}
