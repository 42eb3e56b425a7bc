package norlavo

/** Resolves the androidx.compose.ui.node.LayoutNode class (null if it can't be loaded). */
internal object LayoutNodeClassProvider {
    val instance: () -> Class<*>? =
        {
            try {
                // Catching Throwable turns a missing Compose runtime or linkage error into null.
                Class.forName("androidx.compose.ui.node.LayoutNode")
            } catch (_: Throwable) {
                null
            }
        }
}
