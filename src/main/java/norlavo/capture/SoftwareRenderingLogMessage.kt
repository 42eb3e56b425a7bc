/*
 * Builds a log message naming the layer snapshot's id for software rendering.
 */
package norlavo.capture

internal class SoftwareRenderingLogMessage(
    private val bitmap: norlavo.LayerSnapshot,
) : () -> String {
    override fun invoke(): String {
        return "Using software rendering for bitmap: ${bitmap.id}"
    }
}
