/*
 * Sizes each entry by the bitmap's allocation byte count, so maxSize is a byte budget. Only on
 * eviction, not on an explicit remove or replace, is the bitmap also taken out of the pool's list
 * for its size key.
 */
package norlavo

import android.graphics.Bitmap
import androidx.collection.LruCache

/**
 * Bounds the pooled bitmaps by their byte size; an evicted bitmap leaves its size bucket.
 */
internal class BitmapLruCache(
    private val pool: BitmapPool,
    maxSize: Int,
) : LruCache<Bitmap, Bitmap>(maxSize) {
    override fun sizeOf(key: Bitmap, value: Bitmap) = value.allocationByteCount

    override fun entryRemoved(evicted: Boolean, key: Bitmap, oldValue: Bitmap, newValue: Bitmap?) {
        if (evicted) {
            pool.bitmapsBySize[BitmapPool.key(oldValue.width, oldValue.height)]?.remove(oldValue)
        }
    }
}
