/*
 * Wraps a real Canvas so a view can be drawn through it unchanged except for its text. The
 * superclass is built with no bitmap and keeps no drawing state of its own. Every matrix, clip,
 * save and draw call goes straight to the wrapped canvas, so the save counts, transforms and clip
 * bounds read back from this object belong to the target. Only the text entry points change their
 * arguments: they mask the characters through the private helper or the maskChars extension before
 * forwarding.
 */
package norlavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Picture
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.RenderNode

/**
 * Forwards every drawing call to [canvas], with each drawn text replaced by '*' of the same length,
 * so masked views keep their look but not their text.
 */
@Suppress("TooManyFunctions")
internal class RecordingCanvas(val canvas: Canvas) : Canvas() {
    /**
     * Turns any CharSequence into a plain String and masks its characters, keeping only the
     * characters. Because the length stays the same, the caller's start and end offsets still
     * point at the same positions. For example, drawing "secret" from 1 to 4 draws three masked
     * characters.
     */
    private fun mask(text: CharSequence) = String(text.toString().toCharArray().maskChars())

    /**
     * Size and density come from the wrapped canvas, so code that measures against this canvas
     * sees the target's real dimensions rather than those of the bitmap-less superclass.
     */
    override fun getWidth() = canvas.width
    override fun getHeight() = canvas.height
    override fun getDensity() = canvas.density
    override fun setDensity(density: Int) { canvas.density = density }
    /**
     * Save and restore act on the wrapped canvas, so the counts returned are the target's, and
     * every save made through this wrapper must be balanced on the same target.
     */
    override fun save() = canvas.save()
    override fun saveLayer(bounds: RectF?, paint: Paint?, saveFlags: Int) = canvas.saveLayer(bounds, paint, saveFlags)
    override fun saveLayer(bounds: RectF?, paint: Paint?) = canvas.saveLayer(bounds, paint)
    override fun saveLayer(left: Float, top: Float, right: Float, bottom: Float, paint: Paint?) =
        canvas.saveLayer(left, top, right, bottom, paint)
    override fun saveLayerAlpha(bounds: RectF?, alpha: Int) = canvas.saveLayerAlpha(bounds, alpha)
    override fun saveLayerAlpha(left: Float, top: Float, right: Float, bottom: Float, alpha: Int) =
        canvas.saveLayerAlpha(left, top, right, bottom, alpha)
    override fun restore() = canvas.restore()
    override fun getSaveCount() = canvas.saveCount
    override fun restoreToCount(saveCount: Int) = canvas.restoreToCount(saveCount)
    /**
     * Transforms change the target's matrix, so later draw calls through this wrapper land where
     * they would on the target.
     */
    override fun translate(dx: Float, dy: Float) = canvas.translate(dx, dy)
    override fun scale(sx: Float, sy: Float) = canvas.scale(sx, sy)
    override fun rotate(degrees: Float) = canvas.rotate(degrees)
    override fun skew(sx: Float, sy: Float) = canvas.skew(sx, sy)
    override fun concat(matrix: Matrix?) = canvas.concat(matrix)
    override fun setMatrix(matrix: Matrix?) = canvas.setMatrix(matrix)
    /**
     * The platform marks getMatrix as deprecated, but the override still forwards it so callers
     * reading the current matrix get the target's.
     */
    @Deprecated("Deprecated in Java")
    override fun getMatrix(ctm: Matrix) = canvas.getMatrix(ctm)
    /**
     * Clip calls narrow the target's clip, and their boolean result is the target's answer on
     * whether the clip is still non-empty.
     */
    override fun clipRect(rect: RectF) = canvas.clipRect(rect)
    override fun clipRect(rect: Rect) = canvas.clipRect(rect)
    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float) = canvas.clipRect(left, top, right, bottom)
    override fun clipRect(left: Int, top: Int, right: Int, bottom: Int) = canvas.clipRect(left, top, right, bottom)
    override fun clipOutRect(rect: RectF) = canvas.clipOutRect(rect)
    override fun clipOutRect(rect: Rect) = canvas.clipOutRect(rect)
    override fun clipOutRect(left: Float, top: Float, right: Float, bottom: Float) = canvas.clipOutRect(left, top, right, bottom)
    override fun clipPath(path: Path) = canvas.clipPath(path)
    override fun clipOutPath(path: Path) = canvas.clipOutPath(path)
    override fun getClipBounds(bounds: Rect) = canvas.getClipBounds(bounds)
    override fun quickReject(rect: RectF) = canvas.quickReject(rect)
    override fun quickReject(path: Path) = canvas.quickReject(path)
    override fun quickReject(left: Float, top: Float, right: Float, bottom: Float) = canvas.quickReject(left, top, right, bottom)
    /**
     * Pictures and render nodes are replayed as they were recorded, with no masking applied here;
     * only the text overloads below rewrite their input.
     */
    override fun drawPicture(picture: Picture) = canvas.drawPicture(picture)
    override fun drawPicture(picture: Picture, dst: RectF) = canvas.drawPicture(picture, dst)
    override fun drawPicture(picture: Picture, dst: Rect) = canvas.drawPicture(picture, dst)
    override fun drawRenderNode(renderNode: RenderNode) = canvas.drawRenderNode(renderNode)
    override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) =
        canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint)
    override fun drawARGB(a: Int, r: Int, g: Int, b: Int) = canvas.drawARGB(a, r, g, b)
    override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) = canvas.drawBitmap(bitmap, left, top, paint)
    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) = canvas.drawBitmap(bitmap, src, dst, paint)
    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) = canvas.drawBitmap(bitmap, src, dst, paint)
    override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) = canvas.drawBitmap(bitmap, matrix, paint)
    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) = canvas.drawCircle(cx, cy, radius, paint)
    override fun drawColor(color: Int) = canvas.drawColor(color)
    override fun drawColor(color: Int, mode: PorterDuff.Mode) = canvas.drawColor(color, mode)
    override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) =
        canvas.drawLine(startX, startY, stopX, stopY, paint)
    override fun drawLines(pts: FloatArray, paint: Paint) = canvas.drawLines(pts, paint)
    override fun drawOval(oval: RectF, paint: Paint) = canvas.drawOval(oval, paint)
    override fun drawPaint(paint: Paint) = canvas.drawPaint(paint)
    override fun drawPath(path: Path, paint: Paint) = canvas.drawPath(path, paint)
    override fun drawPoint(x: Float, y: Float, paint: Paint) = canvas.drawPoint(x, y, paint)
    override fun drawRect(rect: RectF, paint: Paint) = canvas.drawRect(rect, paint)
    override fun drawRect(r: Rect, paint: Paint) = canvas.drawRect(r, paint)
    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) =
        canvas.drawRect(left, top, right, bottom, paint)
    override fun drawRGB(r: Int, g: Int, b: Int) = canvas.drawRGB(r, g, b)
    override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) = canvas.drawRoundRect(rect, rx, ry, paint)
    override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) =
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint)
    /**
     * The whole array is masked before the call, and because the masked array has the same length,
     * index and count still address the same slice.
     */
    override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) =
        canvas.drawText(text.maskChars(), index, count, x, y, paint)
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) = canvas.drawText(mask(text), x, y, paint)
    /**
     * The full string is masked, not only the start..end range, so start and end remain valid
     * offsets into the masked copy.
     */
    override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
        canvas.drawText(mask(text), start, end, x, y, paint)
    /**
     * The CharSequence becomes a masked String, so the target's String overload receives it.
     */
    override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
        canvas.drawText(mask(text), start, end, x, y, paint)
    /**
     * Text along a path is masked the same way, and the path, offsets and paint are untouched, so
     * the masked glyphs follow the original curve.
     */
    override fun drawTextOnPath(text: String, path: Path, hOffset: Float, vOffset: Float, paint: Paint) =
        canvas.drawTextOnPath(mask(text), path, hOffset, vOffset, paint)
    /**
     * A text run carries shaping context as well as the drawn slice. Masking the whole array keeps
     * index, count, contextIndex and contextCount inside the bounds of the masked copy.
     */
    override fun drawTextRun(
        text: CharArray,
        index: Int,
        count: Int,
        contextIndex: Int,
        contextCount: Int,
        x: Float,
        y: Float,
        isRtl: Boolean,
        paint: Paint,
    ) = canvas.drawTextRun(text.maskChars(), index, count, contextIndex, contextCount, x, y, isRtl, paint)
    /**
     * This works like the array run, for a CharSequence: the masked String has the original
     * length, so start, end, contextStart and contextEnd still fit within it.
     */
    override fun drawTextRun(
        text: CharSequence,
        start: Int,
        end: Int,
        contextStart: Int,
        contextEnd: Int,
        x: Float,
        y: Float,
        isRtl: Boolean,
        paint: Paint,
    ) = canvas.drawTextRun(mask(text), start, end, contextStart, contextEnd, x, y, isRtl, paint)
}
