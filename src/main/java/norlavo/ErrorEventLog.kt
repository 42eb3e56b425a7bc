package norlavo

/**
 * The session id and error text are read only when the message is built. A throwable without a
 * message prints "null".
 */
private class ErrorEventLog(
    private val state: NorlaVoProcessor,
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String =
        "[${state.getSessionId()}] Error processing event data: ${error.message}"
}
