/*
 * Builds and caches a ViewBitmapRenderer for each node id and decides whether each view is masked.
 * Dirty state comes from a pre-draw registry, and cached renderers are rebuilt only when they are
 * stale. Bitmaps come from a pool keyed by size, and a dedicated HandlerThread is started at
 * construction and stopped by shutdown.
 */
package norlavo

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.View
import android.widget.EditText
import android.widget.TextView
import norlavo.config.MaskLevel
import norlavo.config.PrivacyConfig
import androidx.collection.LruCache

internal class PixelCopyCapture(
    var privacyConfig: PrivacyConfig,
    val logger: DelegatingLogger
) {
    /**
     * androidx LruCache counts each entry as size 1 by default, so it keeps the 1000 most recently
     * used node ids.
     */
    val nodeCache = LruCache<Int, SnapshotSource>(1000)
    val bitmapPool by lazy {
        MemoryCacheFactory()
    }
    val preDrawRegistry = PreDrawListenerRegistry()

    /**
     * The thread starts as soon as this object is built, so shutdown must be called to end it.
     */
    val pixelCopyThread = HandlerThread("PixelCopyThread").apply { start() }

    val viewIds by lazy {
        NewMapFactory()
    }

    companion object {
        /**
         * These tag values override the mask level, whatever privacyConfig says.
         */
        const val TAG_MASK = "amp-mask"
        const val TAG_UNMASK = "amp-unmask"
    }

    fun obtainBitmap(width: Int, height: Int): Bitmap {
        // Taking a bitmap and removing it happen under one lock on the pool object, so two callers
        // can't get the same bitmap.
        synchronized(bitmapPool) {
            // getOrPut leaves an empty set under the key for a size not seen before, such as
            // "200-100".
            val iter = bitmapPool.bitmapsBySize.getOrPut(BitmapPool.key(width, height)) { LinkedHashSet() }.iterator()
            if (iter.hasNext()) {
                val retBmp = iter.next()
                iter.remove()
                return retBmp
            }
        }
        // When no pooled bitmap of that exact size exists, a new ARGB_8888 bitmap is allocated.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    fun createNode(
        view: View,
        nodeId: Int,
        maskingTag: String?
    ): ViewBitmapRenderer {
        // Check if node exists in cache
        val existingNode = nodeCache.get(nodeId) as? ViewBitmapRenderer
        // The view is unregistered on every call, before the cache check, and the result tells
        // whether it became dirty since it was registered.
        val wasDirty = preDrawRegistry.unregisterView(view)

        // If a cached node exists and needs no refresh, reuse it
        if (existingNode != null) {
            // A cached renderer is rebuilt or kept depending on its kind: a view group only if
            // dirty and older than its own delayMillis (created 5000 ms ago with a 3000 ms delay
            // gets rebuilt if dirty), a basic view whenever dirty, and texture or surface views
            // whenever older than 1000 ms, dirty or not. Other kinds are always reused.
            val shouldRecycle = when (existingNode.kind) {
                ViewRenderKind.VIEW_GROUP -> {
                    wasDirty && (System.currentTimeMillis() - existingNode.createdAt > existingNode.delayMillis)
                }

                ViewRenderKind.BASIC_VIEW -> {
                    wasDirty
                }

                ViewRenderKind.TEXTURE_VIEW, ViewRenderKind.SURFACE_VIEW -> {
                    (System.currentTimeMillis() - existingNode.createdAt > 1000L)
                }

                else -> false
            }
            if (!shouldRecycle) {
                return existingNode
            }
        }

        // An explicit unmask tag wins first, then an explicit mask tag. Only untagged views fall
        // back to the mask level.
        val masked = if (maskingTag == TAG_UNMASK) {
            false
        } else if (maskingTag == TAG_MASK) {
            true
        } else {
            // Each level adds to the one before it: LIGHT masks only autofill-sensitive views,
            // MEDIUM adds EditText, CONSERVATIVE adds every TextView, and a null level masks
            // nothing. Infix `or` does not short-circuit, so isSensitiveView runs in every branch
            // that uses it.
            when (privacyConfig.maskLevel) {
                MaskLevel.LIGHT ->
                    AutofillFieldChecker.isSensitiveView(view)

                MaskLevel.MEDIUM -> AutofillFieldChecker.isSensitiveView(view) or (view is EditText)

                MaskLevel.CONSERVATIVE ->
                    AutofillFieldChecker.isSensitiveView(view) or (view is EditText) or (view is TextView)

                null -> false
            }
        }

        // Create new node and cache it
        val newNode = ViewBitmapRenderer(
            view = view,
            logger = logger,
            masked = masked,
            viewCache = this,
        )
        // The new renderer replaces any stale entry under the same node id.
        nodeCache.put(nodeId, newNode)

        return newNode
    }

    fun shutdown() {
        // quitSafely lets messages that are already due finish before the looper stops, and the
        // thread can't be restarted afterwards.
        pixelCopyThread.quitSafely()
    }
}
