/*
 * Reflectively finds the layout node class's declared nodes field and makes it accessible; returns
 * null if the class or the field is unavailable.
 */
package norlavo.capture

import java.lang.reflect.Field

internal object NodesFieldLookup : () -> Field? {
    override fun invoke(): Field? {
        val pClass = norlavo.ZSortedChildrenClassHolder.layoutNodeClass.value ?: return null
        return try {
            pClass.getDeclaredField("nodes").apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
    }
}
