/*
 * Supplies the fixed log text used when base64-encoding a rendered bitmap fails.
 */
package norlavo

internal object BitmapBase64ErrorMessage : () -> String {
    override fun invoke(): String =
        "AndroidViewBitmapRendering: Error getting base64 for bitmap rendering"
}
