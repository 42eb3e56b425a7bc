package norlavo

/**
 * The renderer is printed through its toString.
 */
internal class BitmapRenderingMessage(private val renderer: ViewBitmapRenderer) : () -> String {
    override fun invoke(): String =
        "AndroidViewBitmapRendering: Getting base64 for bitmap rendering, viewType: $renderer"
}
