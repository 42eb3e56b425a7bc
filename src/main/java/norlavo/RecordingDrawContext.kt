/*
 * Adapts a RecordingDrawScope to Compose's DrawContext. Each property reads and writes straight
 * through to the scope's drawParams, so the context keeps no copy, and a canvas or size set here
 * is what the scope draws with next.
 */
package norlavo

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The draw context of a [RecordingDrawScope]: reads and writes the scope's DrawParams.
 */
internal class RecordingDrawContext(private val drawScope: RecordingDrawScope) : DrawContext {
    override var size: Size
        get() = drawScope.drawParams.size
        set(value) {
            drawScope.drawParams.size = value
        }
    override var canvas: Canvas
        get() = drawScope.drawParams.canvas
        set(value) {
            drawScope.drawParams.canvas = value
        }
    override var density: Density
        get() = drawScope.drawParams.density
        set(value) {
            drawScope.drawParams.density = value
        }
    override var layoutDirection: LayoutDirection
        get() = drawScope.drawParams.layoutDirection
        set(value) {
            drawScope.drawParams.layoutDirection = value
        }
    /**
     * This is created once at construction and given this context, so the transform works on the
     * same drawParams that the properties above expose.
     */
    override val transform: DrawTransform = DrawTransformWrapper(this)
}
