package norlavo.capture

private class ErrorLog(
    private val recorder: BaseEventRecorder,
    private val error: Throwable,
) : () -> String {
    /**
     * Prefixes the recorder name; a null message is printed as "null".
     */
    override fun invoke(): String = "[${recorder.name}] ${error.message}"
}
