/*
 * Lazily builds a log line from a write failure; a null message prints as "null".
 */
package norlavo.capture

internal class FileWriteErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "Error writing to file: ${error.message}"
    }
}
