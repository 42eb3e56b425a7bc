/*
 * Acts as a Compose draw scope that sends every draw call from a node onto the canvas, size,
 * density and layout direction held in drawParams. Each overload builds a lambda that passes its
 * arguments on unchanged, except that alpha is multiplied by this scope's alpha, and then runs
 * that lambda through record. The alpha property is read when each call is made, so changing it
 * affects only later calls. drawContent does nothing, so only the node's own drawing is captured.
 */
package norlavo

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Minimal DrawScope that:
 *  - Stores DrawParams
 *  - Exposes a RecordingDrawContext
 *  - Tracks a paint alpha
 */
internal class RecordingDrawScope(val drawParams: DrawParams) : DrawScope, ContentDrawScope {
    /**
     * Multiplies the alpha of every draw call. For example, with 0.5 here, a drawRect called with
     * alpha 0.8 is drawn at 0.4; the default of 1 leaves calls unchanged.
     */
    var alpha: Float = 1f
    /**
     * Created once for each scope, with this scope passed in, and exposed to nodes through
     * DrawScope.drawContext.
     */
    override val drawContext: RecordingDrawContext = RecordingDrawContext(this)

    // Each draw call goes to a canvas scope over drawParams, with its alpha times this alpha.
    private val canvasDrawScope = CanvasDrawScope()

    /**
     * Runs the block on the shared CanvasDrawScope, which uses drawParams' density, layout
     * direction, canvas and size only for the length of that call, so every draw lands on
     * drawParams.canvas at drawParams.size.
     */
    private fun record(block: DrawScope.() -> Unit) =
        canvasDrawScope.draw(drawParams.density, drawParams.layoutDirection, drawParams.canvas, drawParams.size, block)

    /**
     * These are read through drawParams.density on every access, not copied when the scope is
     * built.
     */
    override val density: Float get() = drawParams.density.density
    override val fontScale: Float get() = drawParams.density.fontScale
    override val layoutDirection: LayoutDirection get() = drawParams.layoutDirection

    // Each node is recorded on its own, so there is no further content to draw.
    override fun drawContent() = Unit

    override fun drawLine(
        brush: Brush, start: Offset, end: Offset, strokeWidth: Float, cap: StrokeCap,
        pathEffect: PathEffect?, alpha: Float, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawLine(brush, start, end, strokeWidth, cap, pathEffect, alpha * this@RecordingDrawScope.alpha, colorFilter, blendMode) }

    /**
     * Only the separate alpha argument is scaled; the Color keeps its own alpha channel unchanged.
     */
    override fun drawLine(
        color: Color, start: Offset, end: Offset, strokeWidth: Float, cap: StrokeCap,
        pathEffect: PathEffect?, alpha: Float, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawLine(color, start, end, strokeWidth, cap, pathEffect, alpha * this@RecordingDrawScope.alpha, colorFilter, blendMode) }

    /**
     * topLeft and size are passed on as given; record adds no translation, so the rectangle sits
     * at those coordinates on drawParams.canvas.
     */
    override fun drawRect(
        brush: Brush, topLeft: Offset, size: Size, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawRect(brush, topLeft, size, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    override fun drawRect(
        color: Color, topLeft: Offset, size: Size, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawRect(color, topLeft, size, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    /**
     * Draws the whole image at topLeft at its own size; only alpha is changed before the call is
     * passed on.
     */
    override fun drawImage(
        image: ImageBitmap, topLeft: Offset, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawImage(image, topLeft, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    @Deprecated("Prefer usage of drawImage that consumes an optional FilterQuality parameter", level = DeprecationLevel.HIDDEN)
    override fun drawImage(
        image: ImageBitmap, srcOffset: IntOffset, srcSize: IntSize, dstOffset: IntOffset, dstSize: IntSize,
        alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record {
        // A hidden overload cannot be called from source, so this nine-argument call resolves to
        // the overload that also takes a filter quality and uses that parameter's default.
        drawImage(image, srcOffset, srcSize, dstOffset, dstSize, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode)
    }

    override fun drawRoundRect(
        brush: Brush, topLeft: Offset, size: Size, cornerRadius: CornerRadius, alpha: Float, style: DrawStyle,
        colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawRoundRect(brush, topLeft, size, cornerRadius, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    /**
     * This color overload takes style before alpha, matching the order in DrawScope, and the call
     * it passes on keeps that order.
     */
    override fun drawRoundRect(
        color: Color, topLeft: Offset, size: Size, cornerRadius: CornerRadius, style: DrawStyle, alpha: Float,
        colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawRoundRect(color, topLeft, size, cornerRadius, style, alpha * this@RecordingDrawScope.alpha, colorFilter, blendMode) }

    /**
     * Radius and center are passed through unchanged; with a scope alpha of 0.25, a circle drawn
     * at alpha 1 appears at 0.25.
     */
    override fun drawCircle(
        brush: Brush, radius: Float, center: Offset, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawCircle(brush, radius, center, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    override fun drawCircle(
        color: Color, radius: Float, center: Offset, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawCircle(color, radius, center, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    override fun drawOval(
        brush: Brush, topLeft: Offset, size: Size, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawOval(brush, topLeft, size, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    override fun drawOval(
        color: Color, topLeft: Offset, size: Size, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawOval(color, topLeft, size, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    /**
     * startAngle, sweepAngle and useCenter pass through untouched, so the arc's shape is never
     * altered and only its opacity is scaled.
     */
    override fun drawArc(
        brush: Brush, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Offset, size: Size,
        alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record {
        drawArc(brush, startAngle, sweepAngle, useCenter, topLeft, size, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode)
    }

    override fun drawArc(
        color: Color, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Offset, size: Size,
        alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record {
        drawArc(color, startAngle, sweepAngle, useCenter, topLeft, size, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode)
    }

    /**
     * Path coordinates are used as they are; no offset is applied before drawing onto
     * drawParams.canvas.
     */
    override fun drawPath(
        path: Path, color: Color, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawPath(path, color, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    override fun drawPath(
        path: Path, brush: Brush, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawPath(path, brush, alpha * this@RecordingDrawScope.alpha, style, colorFilter, blendMode) }

    /**
     * pointMode, which chooses single points, pairs of line segments or a connected polyline, is
     * passed through unchanged together with the stroke settings.
     */
    override fun drawPoints(
        points: List<Offset>, pointMode: PointMode, color: Color, strokeWidth: Float, cap: StrokeCap,
        pathEffect: PathEffect?, alpha: Float, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawPoints(points, pointMode, color, strokeWidth, cap, pathEffect, alpha * this@RecordingDrawScope.alpha, colorFilter, blendMode) }

    override fun drawPoints(
        points: List<Offset>, pointMode: PointMode, brush: Brush, strokeWidth: Float, cap: StrokeCap,
        pathEffect: PathEffect?, alpha: Float, colorFilter: ColorFilter?, blendMode: BlendMode,
    ) = record { drawPoints(points, pointMode, brush, strokeWidth, cap, pathEffect, alpha * this@RecordingDrawScope.alpha, colorFilter, blendMode) }
}
