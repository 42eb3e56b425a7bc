/*
 * Returns the layout node class's _zSortedChildren field, made accessible, or null when the class
 * or the field is absent.
 */
package norlavo

import java.lang.reflect.Field

object ZSortedChildrenField : () -> Field? {
    override fun invoke(): Field? =
        ZSortedChildrenClassHolder
            .layoutNodeClass
            .value
            ?.runCatching { getDeclaredField("_zSortedChildren").apply { isAccessible = true } }
            ?.getOrNull()
}
