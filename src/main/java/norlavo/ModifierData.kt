package norlavo

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.ModifierInfo
import androidx.compose.ui.platform.InspectableValue

/**
 * One modifier of a layout node: its info, its hash as id, its inspectable form and the
 * graphicsLayer values it sets, if any.
 */
data class ModifierData(
    val modifierInfo: ModifierInfo,
    val id: Int,
    val inspectable: InspectableValue?,
    val graphicsLayerScope: GraphicsLayerScope?,
)
