package norlavo

import androidx.compose.ui.Modifier
import java.lang.reflect.Field

@SuppressWarnings("TooGenericExceptionCaught")
internal object ModifierKindSetFieldLookup : () -> Field? {

    /**
     * Returns null when the private kindSet field is absent or cannot be made accessible, rather
     * than throwing.
     */
    @Suppress("SwallowedException")
    override fun invoke(): Field? {
        return try {
            val kindSetField = Modifier.Node::class.java.getDeclaredField("kindSet").apply {
                isAccessible = true
            }
            kindSetField
        } catch (e: Throwable) {
            null
        }
    }
}
