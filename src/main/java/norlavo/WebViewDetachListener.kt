package norlavo

import android.view.View
import android.webkit.WebView

/**
 * Closes the WebView's channel and drops it from the manager once the WebView leaves the window.
 */
internal class WebViewDetachListener(
    private val webView: WebView,
    private val channel: WebViewRecordingChannel,
    private val manager: WebViewManager,
    private val nodeId: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) = Unit

    override fun onViewDetachedFromWindow(view: View) {
        webView.removeOnAttachStateChangeListener(this)
        channel.flush()
        manager.sessionStates.remove(nodeId)
    }
}
