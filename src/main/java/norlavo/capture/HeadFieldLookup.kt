package norlavo.capture

import java.lang.reflect.AccessibleObject

/** Looks up the declared field "head" of the lazily resolved class and makes it accessible. */
private object HeadFieldLookup : () -> AccessibleObject? {
    override fun invoke(): AccessibleObject? {
        // Null when the class cannot be resolved.
        val clazz = norlavo.ComposeViewHolder.nodeChainClass.value ?: return null
        return try {
            clazz.getDeclaredField("head").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }
    }
}
