package norlavo

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Holds the mask mode string; the element's node type is Nothing.
 */
internal class MaskModifierElement(
    val mode: String,
) : ModifierNodeElement<Nothing>()
