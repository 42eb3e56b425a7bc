/*
 * Records the draw modifiers of a composition's nodes into scaled Pictures when constructed, then
 * on request flattens them into one Base64 WebP image. Recording and rendering both use a fixed
 * 0.4 scale. renderBase64Webp draws each layer at its offset from the content origin, in recording
 * order. On API Q and above, if any picture requires hardware acceleration, it draws through a
 * RenderNode, HardwareRenderer and ImageReader; otherwise it uses a software Canvas on a bitmap
 * from the view cache's pool. The result is cached in encodedImage, and the recorded layers are
 * cleared after the first render attempt whatever its outcome.
 */
package norlavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.HardwareRenderer
import android.graphics.Picture
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.hardware.HardwareBuffer
import android.media.Image
import android.media.ImageReader
import android.os.Build
import androidx.compose.ui.graphics.Canvas as ComposeCanvas
import androidx.compose.ui.layout.boundsInParent
import norlavo.capture.ComposeDrawErrorMessage

/**
 * Represents a snapshot of drawing instructions from all LayoutNodes,
 * it keeps in memory the drawing operations of a LayoutNode
 * until it is rendered to a compressed Base64 WebP format string.
 */
internal class LayerSnapshot(
    compositionData: CompositionData,
    logger: DelegatingLogger,
) : SnapshotSource {

    val id: String = compositionData.nodeName
    val width: Int = compositionData.width
    val height: Int = compositionData.height
    private val contentOffset = compositionData.offset
    /**
     * Encoded image of the rendered layers, null until rendering succeeds.
     */
    var encodedImage: String? = null

    /**
     * Truncates after scaling: a width of 1000 gives 400, but a width of 2 gives 0, and a zero
     * size means nothing is recorded.
     */
    private val scaledWidth: Int = (width * 0.4f).toInt()

    private val scaledHeight: Int = (height * 0.4f).toInt()

    /**
     * Layers are appended in node order, which becomes the drawing order, so later nodes paint
     * over earlier ones.
     */
    private val layers = mutableListOf<PictureData>()

    init {
        // If either scaled dimension is zero, no layers are recorded, so the render call encodes
        // nothing and returns null.
        if (scaledWidth > 0 && scaledHeight > 0) {
            // Starts from the content alpha. Each node without a draw modifier multiplies in its
            // graphics layer alpha, which then applies to every drawing node after it. For
            // example, 1.0 followed by a 0.5 layer draws later nodes at half their own alpha.
            var cumulativeAlpha = compositionData.contentAlpha
            compositionData.nodes.forEach { node ->
                val drawModifierNode = node.drawModifierNode
                if (drawModifierNode != null) {
                    val nodeCoords = node.modifierData.modifierInfo.coordinates
                    val bounds = nodeCoords.boundsInParent()
                    // Each picture is sized from the node's bounds at the same scale: 250×100
                    // bounds give a 100×40 picture.
                    val bWidth = (bounds.width * 0.4f).toInt()
                    val bHeight = (bounds.height * 0.4f).toInt()
                    val picture = Picture()
                    val canvas = if (compositionData.isNodeMasked) {
                        RecordingCanvas(picture.beginRecording(bWidth, bHeight))
                    } else {
                        picture.beginRecording(
                            bWidth,
                            bHeight
                        )
                    }
                    val skiaCanvas = ComposeCanvas(canvas)
                    val drawParams = DrawParams(
                        density = compositionData.density,
                        layoutDirection = compositionData.layoutDirection,
                        canvas = skiaCanvas,
                        size = bounds.size
                    )
                    // The draw scope keeps the unscaled bounds size, so the 0.4 canvas scale below
                    // maps its drawing into the smaller picture.
                    val drawScope = RecordingDrawScope(drawParams)
                    // Include parent alpha
                    drawScope.alpha *= cumulativeAlpha
                    skiaCanvas.scale(0.4f, 0.4f)
                    try {
                        with(drawModifierNode) {
                            drawScope.draw()
                        }
                    } catch (e: Exception) {
                        // A failed draw is only logged; recording still ends and the partly drawn
                        // picture is kept as a layer.
                        logger.logErrorMessage(ComposeDrawErrorMessage(e))
                    }
                    picture.endRecording()
                    // The node's top-left in parent coordinates is stored and later offset against
                    // contentOffset.
                    layers.add(PictureData(picture, bounds.topLeft))
                } else {
                    node.modifierData.graphicsLayerScope?.let { cumulativeAlpha *= it.alpha }
                }
            }
        }
    }

    /**
     * Renders the PictureData elements to a Base64 WebP compressed format string.
     */
    override fun renderBase64Webp(
        viewCache: PixelCopyCapture,
        logger: DelegatingLogger,
    ): String? {
        var resultBitmap: Bitmap? = null
        try {
            // Work happens at most once. A cached image, or an empty layer list after clearing,
            // skips straight to the return.
            if (encodedImage == null && layers.isNotEmpty()) {
                // The SDK check guards requiresHardwareAcceleration, which exists only from Q
                // onward.
                val picturesHardwareAccelerated = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    layers.any { (picture, _) -> picture.requiresHardwareAcceleration() }
                if (picturesHardwareAccelerated) {
                    logger.logDebug(HardwareAccelerationMessage(this))
                    HardwareCheck.check()
                    val renderNode = RenderNodeFactory.create(id)
                    renderNode.setPosition(0, 0, scaledWidth, scaledHeight)
                    val renderNodeCanvas = renderNode.beginRecording()
                    for (layer in layers) {
                        // Save the current canvas state before drawing
                        val savedState = renderNodeCanvas.save()

                        try {
                            // Translate and scale the layer
                            val offset = (layer.offset - contentOffset) * 0.4f
                            renderNodeCanvas.translate(
                                offset.x,
                                offset.y
                            )
                            // Draw the layer picture to the canvas
                            renderNodeCanvas.drawPicture(layer.picture)
                        } finally {
                            // Restore the canvas state
                            renderNodeCanvas.restoreToCount(savedState)
                        }
                    }
                    renderNode.endRecording()
                    var imageReader: ImageReader? = null
                    var hardwareRenderer: HardwareRenderer? = null
                    var image: Image? = null
                    var hardwareBuffer: HardwareBuffer? = null
                    try {
                        // The reader holds a single RGBA image whose buffer the GPU can render
                        // into and sample from.
                        imageReader = ImageReader.newInstance(
                            scaledWidth,
                            scaledHeight,
                            PixelFormat.RGBA_8888,
                            1,
                            (HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT).toLong()
                        )
                        HardwareCheck.check()
                        hardwareRenderer = RendererFactory.create()
                        hardwareRenderer.setSurface(imageReader.surface)
                        hardwareRenderer.setContentRoot(renderNode)
                        // Waiting for present makes syncAndDraw return only after the frame
                        // reaches the reader, so acquireNextImage can find it.
                        hardwareRenderer.createRenderRequest().setWaitForPresent(true)
                            .syncAndDraw()
                        // A missing image, buffer or bitmap throws into the outer catch, which
                        // logs it and leaves encodedImage null.
                        image = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
                        hardwareBuffer =
                            image.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
                        val hardwareBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null)
                            ?: throw RuntimeException("Create Bitmap Failed")
                        // Encoding happens before the finally block closes the hardware buffer
                        // backing this bitmap.
                        encodedImage = BitmapCodec.toBase64Webp(hardwareBitmap)
                    } finally {
                        hardwareBuffer?.close()
                        image?.close()
                        hardwareRenderer?.destroy()
                        imageReader?.close()
                        renderNode.discardDisplayList()
                    }
                } else {
                    logger.logDebug(SoftwareBitmapMessage(this))
                    // The software path's bitmap comes from the pool and goes back to it at the
                    // end, on success or failure.
                    val bitmap = viewCache.obtainBitmap(scaledWidth, scaledHeight)
                    resultBitmap = bitmap
                    // Use Canvas to render pictures from all layers to maintain the z-index order
                    val canvas = Canvas(bitmap)
                    for (layer in layers) {
                        val savedState = canvas.save()
                        try {
                            // Translate and scale the layer
                            val offset = (layer.offset - contentOffset) * 0.4f
                            canvas.translate(
                                offset.x,
                                offset.y
                            )
                            // Draw the layer picture to the canvas
                            canvas.drawPicture(layer.picture)
                        } finally {
                            // Restore the canvas state
                            canvas.restoreToCount(savedState)
                        }
                    }
                    // Generate a Base64 WebP from the Skia bitmap
                    encodedImage = BitmapCodec.toBase64Webp(bitmap)
                    // After encoding, the bitmap is cleared so that its next use from the pool
                    // starts blank.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                }
            }
        } catch (t: Throwable) {
            // Catches every Throwable from either path, so rendering failures never reach the
            // caller.
            logger.logError(t, Base64BitmapErrorMessage)
            // A bitmap drawn before the failure is cleared, then goes back to the pool below.
            resultBitmap?.eraseColor(Color.TRANSPARENT)
        } finally {
            // Clearing the layers after any outcome means a failed render cannot be retried: later
            // calls just return null.
            layers.clear()
        }
        if (resultBitmap != null) {
            // Only the software path sets resultBitmap, so only its bitmap is returned to the
            // pool.
            viewCache.bitmapPool.recycle(resultBitmap) // Recycle the bitmap for reuse
        }
        return encodedImage
    }

}
