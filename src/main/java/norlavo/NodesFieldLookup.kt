/*
 * Reflectively fetches the declared "nodes" field from the held layout node class and makes it
 * accessible, or yields null when the class is absent or the lookup throws.
 */
package norlavo

import java.lang.reflect.Field

internal object NodesFieldLookup : () -> Field? {
    override fun invoke(): Field? {
        val holder = ZSortedChildrenClassHolder.layoutNodeClass.value
        return try {
            holder?.getDeclaredField("nodes")?.apply {
                isAccessible = true
            }
        } catch (_: Throwable) {
            null
        }
    }
}
