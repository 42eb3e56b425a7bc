/*
 * Reflectively reads a node's delegate field and returns it only when it is a Modifier.Node; any
 * failure yields null.
 */
package norlavo.capture

import androidx.compose.ui.Modifier

internal object ModifierNodeUnwrapper : (Modifier.Node) -> Modifier.Node? {
    override fun invoke(node: Modifier.Node): Modifier.Node? {
        return try {
            norlavo.BackwardsCompatReflection.delegateField.value?.get(node) as? Modifier.Node
        } catch (_: Throwable) {
            null
        }
    }
}
