/*
 * Holds one captured composition node: its name, pixel size, density, layout direction, offset,
 * modifier node list, content alpha and whether it is masked.
 */
package norlavo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal data class CompositionData(
    val nodeName: String,
    val width: Int,
    val height: Int,
    val density: Density,
    val layoutDirection: LayoutDirection,
    val offset: Offset,
    val nodes: List<ModifierNodeData>,
    val contentAlpha: Float,
    val isNodeMasked: Boolean,
)
