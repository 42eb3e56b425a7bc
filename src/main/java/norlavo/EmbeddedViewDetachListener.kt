/*
 * Attaching does nothing. On detach the listener first unregisters itself so that it runs only
 * once, then flushes the recorder and removes the nodeId entry from the manager's session states.
 */
package norlavo

import android.view.View

/**
 * Stops an embedded view's recorder (a WebView's channel, a Flutter view's bridge) and drops it from
 * its manager once the view leaves the window.
 */
internal class EmbeddedViewDetachListener(
    private val view: View,
    private val recorder: NorlaVoProcessor,
    private val manager: EventBuffer,
    private val nodeId: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        recorder.flush()
        manager.sessionStates.remove(nodeId)
    }
}
