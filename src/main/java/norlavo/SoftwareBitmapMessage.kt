/*
 * Builds a log message naming the layer snapshot rendered in software.
 */
package norlavo

internal class SoftwareBitmapMessage(
    private val bitmapInfo: LayerSnapshot,
) : () -> String {
    override fun invoke() = "Using software rendering for bitmap: ${bitmapInfo.id}"
}
