package norlavo.capture

internal object AndroidComposeViewLoader : () -> Class<*>? {
    override fun invoke(): Class<*>? {
        // Any failure while loading, not only a missing class, yields null.
        return runCatching {
            // Null when Jetpack Compose is not on the classpath
            val clazz: Class<*> = Class.forName("androidx.compose.ui.platform.AndroidComposeView")
            clazz
        }.getOrNull()
    }
}
