/*
 * Log message that reports the id of the layer snapshot being rendered.
 */
package norlavo

internal class HardwareAccelerationMessage(private val renderer: LayerSnapshot) : () -> String {
    override fun invoke(): String =
        "Using hardware acceleration for rendering: ${renderer.id}"
}
