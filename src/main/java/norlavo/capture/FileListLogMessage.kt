/*
 * Builds its log text lazily, so the string is made only when the logger invokes it.
 */
package norlavo.capture

internal class FileListLogMessage(
    private val files: List<String>,
    private val currentFile: String?,
) : () -> String {
    override fun invoke(): String = "Stored files: $files, current file: $currentFile"
}
