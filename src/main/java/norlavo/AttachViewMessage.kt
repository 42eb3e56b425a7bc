/*
 * Builds, only when invoked, a log line naming a view and whether it is currently visible.
 */
package norlavo

import android.view.View

internal class AttachViewMessage(private val view: View) : Function0<String> {
    override fun invoke(): String {
        val isVisible = view.visibility == View.VISIBLE
        return "[attachToView] view=$view. Visible: $isVisible"
    }
}
