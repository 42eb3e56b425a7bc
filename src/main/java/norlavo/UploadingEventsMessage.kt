/*
 * Builds a message with the event count, which is read when the message is built.
 */
package norlavo

internal class UploadingEventsMessage(private val events: ArrayList<*>) : () -> String {
    override fun invoke(): String {
        return "Uploading ${events.size} rrweb events."
    }
}
