/*
 * Loads the Compose LayoutNode class by name and returns null if loading throws.
 */
package norlavo.capture

internal object LayoutNodeClassLoader : () -> Class<*>? {
    override fun invoke(): Class<*>? =
        try {
            Class.forName("androidx.compose.ui.node.LayoutNode")
        } catch (_: Throwable) {
            null
        }
}
