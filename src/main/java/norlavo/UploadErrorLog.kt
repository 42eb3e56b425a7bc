/*
 * Lazily builds a message for an upload failure that includes the throwable's toString.
 */
package norlavo

internal class UploadErrorLog(
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String = "Error uploading events to server: $error"
}
