/*
 * Lazily formats a log line for switching from a full file to a new one.
 */
package norlavo.capture

internal class FileRotationMessage(private val currentFile: String, private val newFile: String) : () -> String {
    override fun invoke() = "New Current file $currentFile is full, switching to new file $newFile"
}
