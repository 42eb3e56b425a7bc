/*
 * Turns one view into a downscaled image for replay. The constructor picks a scale from the view
 * type. It then either records a Picture of the view's drawing, or starts an asynchronous
 * PixelCopy of a texture or surface into a bitmap taken from the shared PixelCopyCapture. The copy
 * callback runs on the capture's pixel-copy thread: on success it stores the bitmap, on failure it
 * returns the bitmap to the pool. renderBase64Webp draws the picture into a bitmap, encodes and
 * caches the string, then returns any bitmap to the pool and drops both sources. kind records
 * which path was taken.
 */
package norlavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.graphics.PorterDuff
import android.os.Handler
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import kotlin.math.max
import kotlin.time.TimeSource

/**
 * Captures a view once, at construction, either as a recorded Picture or as an async PixelCopy
 * into a pooled bitmap. renderBase64Webp later turns that capture into a base64 WebP string.
 */
internal class ViewBitmapRenderer(
    view: View,
    logger: DelegatingLogger,
    masked: Boolean,
    viewCache: PixelCopyCapture,
) : SnapshotSource {
    /**
     * Set by a successful pixel copy, or during encoding. It is returned to the pool after every
     * render call.
     */
    private var bitmap: Bitmap? = null
    /**
     * Cached result; once set, later calls return it without drawing again.
     */
    private var encodedImage: String? = null
    val createdAt: Long = System.currentTimeMillis()
    var kind: ViewRenderKind? = null
    private val scaledWidth: Int
    private val scaledHeight: Int
    private var picture: Picture? = null
    /**
     * Stays at 1000 ms unless the view group background path raises it.
     */
    var delayMillis: Long = 1000

    init {
        val scaleFactor =
            if (view is ViewGroup || view is android.widget.ImageView ||
                view is android.view.TextureView ||
                view is android.view.SurfaceView
            ) {
                // Example: a 400x200 container becomes 100x50; a plain view of the same size
                // becomes 200x100.
                0.25f
            } else {
                0.5f
            }
        // toInt truncates, so small views can round down to zero.
        scaledWidth = (view.width * scaleFactor).toInt()
        scaledHeight = (view.height * scaleFactor).toInt()

        capture(
            view,
            logger,
            masked,
            viewCache,
            scaleFactor,
            view.width,
            view.height,
            view is ViewGroup,
        )
    }

    private fun capture(
        view: View,
        logger: DelegatingLogger,
        masked: Boolean,
        viewCache: PixelCopyCapture,
        scaleFactor: Float,
        width: Int,
        height: Int,
        isViewGroup: Boolean,
    ) {
        // A zero scaled size captures nothing, for example a width of 3 at 0.25. kind stays null
        // and no image is ever encoded.
        if (scaledWidth <= 0 || scaledHeight <= 0) return
        // A view group without a background records nothing, so kind is set but no image is ever
        // produced.
        if (isViewGroup) {
            kind = ViewRenderKind.VIEW_GROUP
            val backgroundDrawable = (view as ViewGroup).background
            if (backgroundDrawable != null) {
                val start = TimeSource.Monotonic.markNow()
                this.picture = Picture().also {
                    // The recording is the scaled size and the canvas is scaled, so the full
                    // background fits the recording.
                    val canvas: Canvas = it.beginRecording(scaledWidth, scaledHeight).apply {
                        scale(scaleFactor, scaleFactor)
                    }
                    backgroundDrawable.draw(canvas)
                    it.endRecording()
                }
                // At least 1000, scaled up by the time the background took to record
                val elapsedMs = start.elapsedNow().inWholeMilliseconds
                // Examples: 0 ms gives 0, raised to 1000. 3 ms gives 3000, below the cap of
                // 1,000,000. 2000 ms gives 2,000,000, equal to its cap of 2,000,000.
                delayMillis = (1000 * elapsedMs).coerceIn(1000, 1000 * max(elapsedMs, 1000))
                return
            }
        } else if (view is android.view.TextureView) {
            kind = ViewRenderKind.TEXTURE_VIEW
            // With browser compatibility on, texture and surface content is never copied, so
            // renderBase64Webp returns null.
            if (masked) {
                return
            }
            // The copy's result arrives later on the copy thread, and the method then ends.
            copyTextureView(view, viewCache, logger)
        } else if (view is android.view.SurfaceView) {
            kind = ViewRenderKind.SURFACE_VIEW
            if (masked) {
                return
            }
            copySurfaceView(view, viewCache, logger)
            return
        } else {
            // Regular View
            if (masked) {
                // The masked path draws through RecordingCanvas instead of directly. Both paths
                // record at the full view size with the canvas scaled down, so the drawing fills
                // only the top-left scaled area.
                kind = ViewRenderKind.BASIC_VIEW
                val picture = Picture()
                val canvas = picture.beginRecording(width, height)
                val wrapped = RecordingCanvas(canvas)
                wrapped.canvas.scale(scaleFactor, scaleFactor)
                view.draw(wrapped)
                picture.endRecording()
                this.picture = picture
                return
            }
            kind = ViewRenderKind.BASIC_VIEW
            val picture = Picture()
            val canvas = picture.beginRecording(width, height)
            canvas.scale(scaleFactor, scaleFactor)
            view.draw(canvas)
            picture.endRecording()
            this.picture = picture
        }
    }

    override fun renderBase64Webp(
        viewCache: PixelCopyCapture,
        logger: DelegatingLogger,
    ): String? {
        try {
            // The image is encoded once and cached. If an async copy has not landed yet, both
            // sources are null and null is returned, but a later call can still encode the copy.
            if (encodedImage == null && (bitmap != null || picture != null)) {
                logger.logDebug(BitmapRenderingMessage(this))
                // A copied bitmap is used as it is. When only a picture exists, a pooled bitmap of
                // the scaled size is obtained to draw it into.
                val bitmap = this.bitmap ?: viewCache.obtainBitmap(scaledWidth, scaledHeight)
                val canvas = Canvas(bitmap)
                picture?.draw(canvas)
                encodedImage = BitmapCodec.toBase64Webp(bitmap)
                // The pixels are cleared before the finally block hands the bitmap back to the
                // pool.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                // Stored so that the finally block recycles it.
                this.bitmap = bitmap
            }
        } catch (thr: Throwable) {
            // On failure encodedImage stays null. Both sources are dropped below, so later calls
            // also return null unless a pending copy lands.
            logger.logError(thr, BitmapBase64ErrorMessage)
        } finally {
            // Runs after every call, even when nothing was encoded, so each render consumes
            // whatever sources exist at that moment.
            bitmap?.let { viewCache.bitmapPool.recycle(it) }
            bitmap = null
            picture = null
        }
        return encodedImage
    }

    private fun copyTextureView(
        view: android.view.TextureView,
        viewCache: PixelCopyCapture,
        logger: DelegatingLogger,
    ) {
        // The view is not available while it has no surface texture, so no copy is made and no
        // image results.
        if (!view.isAvailable) {
            logger.warn("AndroidViewBitmapRendering: TextureView is not available, skipping screenshot")
            return
        }
        logger.debug("TextureView is available, proceeding with screenshot")
        // Wraps the texture so PixelCopy can read it; the copy callback releases it.
        val surface = android.view.Surface(view.surfaceTexture)
        val textureBitmap = viewCache.obtainBitmap(scaledWidth, scaledHeight)
        PixelCopy.request(
            surface,
            textureBitmap,
            { copyResult ->
                onTextureCopied(surface, this, textureBitmap, logger, viewCache, copyResult)
            },
            Handler(viewCache.pixelCopyThread.looper),
        )
    }

    private fun copySurfaceView(
        view: SurfaceView,
        viewCache: PixelCopyCapture,
        logger: DelegatingLogger,
    ) {
        // Check if the surface is valid before attempting to capture
        val surface = view.holder.surface
        // No copy is made for an invalid surface, so rendering later returns null.
        if (!surface.isValid) {
            logger.warn("AndroidViewBitmapRendering: SurfaceView holder surface is not valid, skipping screenshot")
            return
        }

        val surfaceBitmap = viewCache.obtainBitmap(scaledWidth, scaledHeight)
        PixelCopy.request(
            surface,
            surfaceBitmap,
            { copyResult ->
                onSurfaceCopied(this, surfaceBitmap, logger, viewCache, copyResult)
            },
            Handler(viewCache.pixelCopyThread.looper),
        )
    }

    internal companion object {
        private fun onTextureCopied(
            surface: android.view.Surface,
            renderer: ViewBitmapRenderer,
            textureBitmap: Bitmap,
            logger: DelegatingLogger,
            viewCache: PixelCopyCapture,
            copyResult: Int,
        ) {
            // Released first, whatever the copy result.
            surface.release()
            if (copyResult == PixelCopy.SUCCESS) {
                // The next renderBase64Webp call picks this bitmap up and encodes it.
                renderer.bitmap = textureBitmap
                logger.debug("AndroidViewBitmapRendering: Successfully copied texture view to bitmap $renderer")
            } else {
                // A failed copy returns the bitmap to the pool and leaves the renderer without an
                // image.
                viewCache.bitmapPool.recycle(textureBitmap)
                logger.error("AndroidViewBitmapRendering: Failed to copy texture view to bitmap: $copyResult")
            }
        }

        private fun onSurfaceCopied(
            renderer: ViewBitmapRenderer,
            surfaceBitmap: Bitmap,
            logger: DelegatingLogger,
            viewCache: PixelCopyCapture,
            copyResult: Int,
        ) {
            if (copyResult == PixelCopy.SUCCESS) {
                renderer.bitmap = surfaceBitmap
                logger.debug("AndroidViewBitmapRendering: Successfully copied surface view to bitmap")
            } else {
                // As with a texture copy, the bitmap returns to the pool and the renderer has
                // nothing to encode.
                viewCache.bitmapPool.recycle(surfaceBitmap)
                logger.error("AndroidViewBitmapRendering: Failed to copy surface view to bitmap: $copyResult")
            }
        }
    }
}
