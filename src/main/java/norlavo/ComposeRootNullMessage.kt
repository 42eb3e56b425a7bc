/*
 * Builds, only when invoked, the log message for a compose view whose root node is null, naming
 * the view's class.
 */
package norlavo

import android.view.View

internal class ComposeRootNullMessage(private val view: View) : Function0<String> {
    override fun invoke(): String {
        return "ComposeView root node is null. Skipping. ${view::class.simpleName}"
    }
}
