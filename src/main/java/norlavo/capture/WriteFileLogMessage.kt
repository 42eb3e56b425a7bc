/*
 * Builds a log message with the file name, the current file URI (possibly null) and the data's
 * element count.
 */
package norlavo.capture

internal class WriteFileLogMessage(
    private val fileName: String,
    private val currentFileUri: String?,
    private val data: List<*>,
) : () -> String {
    override fun invoke(): String {
        return "Writing data to file: $fileName, currentFileUri=$currentFileUri, dataSize=${data.size}"
    }
}
