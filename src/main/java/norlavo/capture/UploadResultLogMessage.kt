/*
 * Builds its message only when invoked, so the response's string form is made only if the logger
 * uses it.
 */
package norlavo.capture

/**
 * Reports the event count and the server's answer.
 */
internal class UploadResultLogMessage(
    private val events: ArrayList<*>,
    private val response: SimpleUrlResponse,
) : () -> String {
    override fun invoke(): String = "Uploaded ${events.size} rrweb events: $response"
}
