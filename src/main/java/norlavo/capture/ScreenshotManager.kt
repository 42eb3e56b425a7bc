/*
 * Builds view snapshots with a masking decision and caches them per id until their refresh mode
 * demands a new capture. It also reuses pooled bitmaps by size, creating ARGB_8888 ones when none
 * is free. A copy thread starts at construction, and release stops it.
 */
package norlavo.capture

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.collection.LruCache
import norlavo.config.MaskLevel
import norlavo.config.PrivacyConfig

internal class ScreenshotManager(
    private var privacyConfig: PrivacyConfig,
    private val logger: ReplayLogger,
) {
    /**
     * Holds up to 1000 entries keyed by view id; the least recently used entry is evicted first.
     */
    private val maskCache = LruCache<Int, Any>(1000)
    private val bitmapPool by lazy {
        BitmapPool()
    }
    private val viewTracker = PreDrawListenerRegistry()
    private val copyThread =
        HandlerThread("PixelCopyThread").apply {
            start()
        }
    private val maskingHelper by lazy {
        MaskingHelper()
    }

    fun obtainBitmap(
        width: Int,
        height: Int,
    ): Bitmap {
        // Synchronised on the pool so that concurrent callers cannot take the same bitmap.
        synchronized(bitmapPool) {
            val key = BitmapPool.key(width, height)
            val bucket = bitmapPool.buckets.getOrPut(key) { LinkedHashSet() }
            // The first entry in insertion order is removed so it is not handed out twice.
            val bmp = bucket.firstOrNull()
            if (bmp != null) bucket.remove(bmp)
            return bmp ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
    }

    fun getViewSnapshot(
        view: View,
        id: Int,
        maskTag: String?,
    ): ViewSnapshot {
        val cached = maskCache.get(id) as? ViewSnapshot
        val isDirty = viewTracker.isDirty(view)
        if (cached != null) {
            // Reuse the cached entry unless its refresh mode asks for a new one
            val needsRefresh =
                when (cached.refreshMode) {
                    // Example: a dirty view captured 300 ms ago with a 500 ms interval gives 300 >
                    // 500, which is false, so the cached entry is reused.
                    RefreshMode.THROTTLED ->
                        isDirty && System.currentTimeMillis() - cached.capturedAt > cached.refreshIntervalMs
                    RefreshMode.ON_CHANGE -> isDirty
                    // These modes refresh once the entry is over 1000 ms old, whether or not the
                    // view is dirty.
                    RefreshMode.PERIODIC, RefreshMode.CONTINUOUS ->
                        System.currentTimeMillis() - cached.capturedAt > 1000L
                    else -> false
                }
            if (!needsRefresh) return cached
        }
        // An explicit mask tag wins over the configured mask level
        val shouldMask =
            when (maskTag) {
                "amp-unmask" -> false
                "amp-mask" -> true
                else ->
                    when (privacyConfig.maskLevel) {
                        MaskLevel.LIGHT -> isSensitiveView(view)
                        MaskLevel.MEDIUM -> isSensitiveView(view) || view is EditText
                        MaskLevel.CONSERVATIVE -> isSensitiveView(view) || view is EditText || view is TextView
                        null -> false
                    }
            }
        // A fresh snapshot replaces any cached entry for this id.
        val snapshot = ViewSnapshot(view, logger, shouldMask, this)
        maskCache.put(id, snapshot)
        return snapshot
    }

    fun release() {
        copyThread.quitSafely()
    }
}
