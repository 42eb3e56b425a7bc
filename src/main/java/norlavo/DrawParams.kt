/*
 * Groups the density, layout direction, canvas and size needed for a drawing pass.
 */
package norlavo

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The fields are vars, so one instance can be reused by updating it in place.
 */
internal data class DrawParams(
    var density: Density,
    var layoutDirection: LayoutDirection,
    var canvas: Canvas,
    var size: Size,
)
