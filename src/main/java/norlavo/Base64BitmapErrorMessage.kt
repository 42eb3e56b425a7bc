/*
 * Supplies a fixed log message used when a bitmap's base64 form cannot be produced.
 */
package norlavo

internal object Base64BitmapErrorMessage : () -> String {
    override fun invoke(): String {
        return "Error getting base64 for bitmap rendering"
    }
}
