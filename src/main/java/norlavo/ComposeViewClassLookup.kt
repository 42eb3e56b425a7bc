package norlavo

/**
 * Resolves `androidx.compose.ui.platform.AndroidComposeView` by name.
 * Returns `null` when the class can't be loaded.
 */
internal object ComposeViewClassLookup : () -> Class<*>? {
    override fun invoke(): Class<*>? =
        try {
            // Catching Throwable also covers linkage errors, not only ClassNotFoundException.
            Class.forName("androidx.compose.ui.platform.AndroidComposeView")
        } catch (_: Throwable) {
            null
        }
}
