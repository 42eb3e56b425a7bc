/*
 * Looks up Modifier.Node's declared kindSet field by reflection and makes it accessible.
 */
package norlavo

import androidx.compose.ui.Modifier
import java.lang.reflect.AccessibleObject

@SuppressWarnings("TooGenericExceptionCaught")
internal object ModifierKindSetFieldLookup : () -> AccessibleObject? {

    @Suppress("SwallowedException")
    override fun invoke(): AccessibleObject? {
        return try {
            // Each call repeats the lookup and returns a new Field object.
            Modifier.Node::class.java.getDeclaredField("kindSet").apply {
                isAccessible = true
            }
        } catch (e: Throwable) {
            // Any failure, such as a missing field or refused access, yields null rather than
            // throwing.
            null
        }
    }
}
