/*
 * Implements Compose's DrawTransform by forwarding each transform to the wrapped context's canvas.
 * Only inset also changes the stored size, which the size property reads back.
 */
package norlavo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawTransform

/**
 * This wraps a RecordingDrawContext and applies each transform to its canvas and size.
 */
internal class DrawTransformWrapper(val delegate: RecordingDrawContext) : DrawTransform {
    override val size: Size get() = delegate.size

    override fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        // Example: a 100x50 size inset by 10 on every side becomes 80x30, and the canvas origin
        // moves by (10, 10).
        delegate.size = Size(size.width - (left + right), size.height - (top + bottom))
        delegate.canvas.translate(left, top)
    }

    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: ClipOp) =
        delegate.canvas.clipRect(left, top, right, bottom, clipOp)

    override fun clipPath(path: Path, clipOp: ClipOp) = delegate.canvas.clipPath(path, clipOp)

    override fun translate(left: Float, top: Float) = delegate.canvas.translate(left, top)

    /**
     * Rotation about a pivot: translate to the pivot, rotate, translate back, so a point at the
     * pivot stays where it is; scale below uses the same sequence.
     */
    override fun rotate(degrees: Float, pivot: Offset) = delegate.canvas.run {
        translate(pivot.x, pivot.y)
        rotate(degrees)
        translate(-pivot.x, -pivot.y)
    }

    override fun scale(scaleX: Float, scaleY: Float, pivot: Offset) = delegate.canvas.run {
        translate(pivot.x, pivot.y)
        scale(scaleX, scaleY)
        translate(-pivot.x, -pivot.y)
    }

    override fun transform(matrix: Matrix) = delegate.canvas.concat(matrix)
}
