/*
 * Builds a log message counting the events, read when invoked.
 */
package norlavo.capture

internal class UploadingEventsLogMessage(
    private val events: ArrayList<*>,
) : () -> String {
    override fun invoke(): String {
        return "Uploading ${events.size} rrweb events."
    }
}
