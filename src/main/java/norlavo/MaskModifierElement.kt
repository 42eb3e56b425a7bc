package norlavo

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

/**
 * Holds the mask mode string (amp-mask, amp-unmask or amp-block) that the mapper reads as the
 * node's tag; its node draws and measures nothing.
 */
internal class MaskModifierElement(
    val mode: String,
) : ModifierNodeElement<Modifier.Node>() {
    override fun create(): Modifier.Node = object : Modifier.Node() {}

    override fun update(node: Modifier.Node) = Unit

    override fun equals(other: Any?) = other is MaskModifierElement && other.mode == mode

    override fun hashCode() = mode.hashCode()
}
