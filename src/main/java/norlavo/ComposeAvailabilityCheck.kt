/*
 * Reports whether Compose's AndroidComposeView class can be loaded; any Throwable during the
 * lookup yields false.
 */
package norlavo

internal object ComposeAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean =
        try {
            Class.forName("androidx.compose.ui.platform.AndroidComposeView")
            true
        } catch (e: Throwable) {
            false
        }
}
