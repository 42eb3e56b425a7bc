/*
 * Groups what is known about one named Compose node: its size, density, layout direction, offset,
 * alpha, mask flag and a list of nodes.
 */
package norlavo.capture

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

data class CompositionData(
    val nodeName: String,
    val width: Int,
    val height: Int,
    val density: Density,
    val layoutDirection: LayoutDirection,
    val offset: Offset,
    val nodes: ArrayList<Any?>,
    val contentAlpha: Float,
    val isNodeMasked: Boolean,
)
