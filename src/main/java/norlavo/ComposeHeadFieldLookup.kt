package norlavo

import java.lang.reflect.AccessibleObject

/**
 * Resolves the `head` field on the class from [ComposeViewHolder] and
 * makes it accessible. Returns `null` when the class or the field is
 * unavailable or access is denied.
 */
internal object ComposeHeadFieldLookup : () -> AccessibleObject? {
    override fun invoke(): AccessibleObject? {
        // A null class here returns without any reflection.
        val cls = ComposeViewHolder.nodeChainClass.value ?: return null
        return try {
            // getDeclaredField sees only fields declared on this class, not inherited ones.
            cls.getDeclaredField("head").apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
    }
}
