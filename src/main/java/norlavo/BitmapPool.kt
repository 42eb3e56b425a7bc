/*
 * Pools recycled bitmaps for reuse, grouped by a "width-height" key, and also registers each one
 * with an LRU cache that is given a reference back to this pool.
 */
package norlavo

import android.graphics.Bitmap

/*
 * Keeps recycled bitmaps grouped by size so they can be reused.
 */
internal class BitmapPool(maxSize: Int) {

    val lruCache: BitmapLruCache

    val bitmapsBySize = mutableMapOf<String, LinkedHashSet<Bitmap>>()

    init {
        lruCache = BitmapLruCache(this, maxSize)
    }

    companion object {
        fun key(
            width: Int,
            height: Int
        ): String {
            // A 1080 by 1920 bitmap gets the key "1080-1920", so only bitmaps of exactly equal
            // dimensions share a set.
            return "$width-$height"
        }
    }

    @Synchronized
    fun recycle(bitmap: Bitmap) {
        // Bitmaps that are already recycled can't be reused, so they never enter the pool.
        if (bitmap.isRecycled) return

        val key = key(bitmap.width, bitmap.height)

        lruCache.put(bitmap, bitmap)

        val bitmapSet = bitmapsBySize.getOrPut(key) { LinkedHashSet() }
        // The LinkedHashSet keeps insertion order and ignores a second add of the same bitmap.
        bitmapSet.add(bitmap)
    }
}
