package norlavo

/**
 * viewType is printed through its toString.
 */
internal class BitmapRenderingMessage(private val viewType: ViewBitmapRenderer) : () -> String {
    override fun invoke(): String =
        "AndroidViewBitmapRendering: Getting base64 for bitmap rendering, viewType: $viewType"
}
