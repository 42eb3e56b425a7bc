/*
 * Builds a log message naming the event storage path that was missing.
 */
package norlavo

internal class EventFileNotFoundMessage(private val path: String) : () -> String {
    override fun invoke(): String {
        return "Event storage file not found: $path"
    }
}
