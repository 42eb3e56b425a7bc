/*
 * Loads the Compose NodeChain class by reflection, returning null if loading throws anything.
 */
package norlavo.capture

internal object NodeChainClassLoader : () -> Class<*>? {
    override fun invoke() =
        try {
            Class.forName("androidx.compose.ui.node.NodeChain")
        } catch (throwable: Throwable) {
            null
        }
}
