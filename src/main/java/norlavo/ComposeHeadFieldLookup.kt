package norlavo

import java.lang.reflect.Field

/**
 * Resolves the `head` field on the class from [NodeChainReflection] and
 * makes it accessible. Returns `null` when the class or the field is
 * unavailable or access is denied.
 */
internal object ComposeHeadFieldLookup : () -> Field? {
    override fun invoke(): Field? {
        // A null class here returns without any reflection.
        val cls = NodeChainReflection.nodeChainClass.value ?: return null
        return try {
            // getDeclaredField sees only fields declared on this class, not inherited ones.
            cls.getDeclaredField("head").apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
    }
}
