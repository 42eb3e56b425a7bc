/*
 * Looks up the declared "child" field of Modifier.Node by reflection and makes it accessible,
 * returning null instead of throwing if the lookup fails.
 */
package norlavo

import androidx.compose.ui.Modifier

private object ChildFieldLookup : () -> Any? {
    override fun invoke(): Any? =
        try {
            Modifier.Node::class.java.getDeclaredField("child").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }
}
