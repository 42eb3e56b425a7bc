/*
 * Creates a BitmapPool sized at one fifth of the maximum heap.
 */
package norlavo

internal object MemoryCacheFactory  : () -> BitmapPool{
    override fun invoke(): BitmapPool {
        val maxMemory = Runtime.getRuntime().maxMemory()
        // For example, a 256 MiB heap gives about 51 MiB.
        return BitmapPool((maxMemory / 5).toInt())
    }
}
