/*
 * Looks up DelegatingNode's declared "delegate" field by reflection and makes it accessible; any
 * failure returns null instead of throwing.
 */
package norlavo

import androidx.compose.ui.node.DelegatingNode
import java.lang.reflect.Field

internal object DelegateFieldAccessor : () -> Field? {
    override fun invoke(): Field? {
        return try {
            val field = DelegatingNode::class.java.getDeclaredField("delegate")
            field.isAccessible = true
            field
        } catch (e: Throwable) {
            null
        }
    }
}
