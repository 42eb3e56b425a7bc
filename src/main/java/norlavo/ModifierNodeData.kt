package norlavo

import androidx.compose.ui.node.DrawModifierNode

/**
 * Data class containing the modifier data and draw modifier node
 */
data class ModifierNodeData(
    val modifierData: ModifierData,
    val drawModifierNode: DrawModifierNode?
)
