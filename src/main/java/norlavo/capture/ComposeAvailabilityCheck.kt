/*
 * Reports whether the Compose view class loads at runtime; any throwable during the lookup yields
 * false.
 */
package norlavo.capture

internal object ComposeAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean =
        try {
            Class.forName("androidx.compose.ui.platform.AndroidComposeView")
            true
        } catch (_: Throwable) {
            false
        }
}
