/*
 * Lazily builds a log message naming the view being detached.
 */
package norlavo.capture

import android.view.View

internal class DetachViewLogMessage(
    private val view: View,
) : () -> String {
    override fun invoke(): String = "[detachFromView] view=$view"
}
