/*
 * Looks up Compose's NodeChain class by name and returns null instead of throwing when the lookup
 * fails.
 */
package norlavo

internal object NodeChainClassProvider : Function0<Class<*>?> {
    override fun invoke(): Class<*>? {
        return try {
            Class.forName("androidx.compose.ui.node.NodeChain")
        } catch (t: Throwable) {
            null
        }
    }
}
