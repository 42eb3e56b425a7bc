/*
 * Lazily builds a log message naming a view and whether it is VISIBLE.
 */
package norlavo.capture

import android.view.View

internal class AttachViewLog(
    private val view: View,
) : () -> String {
    override fun invoke(): String {
        val visible = view.visibility == View.VISIBLE
        return "[attachToView] view=$view. Visible: $visible"
    }
}
