/*
 * Suspends while the recording channel is established on its single web view.
 */
package norlavo.capture

import android.webkit.WebView
import norlavo.WebViewRecordingChannel

internal class WebViewInjector(
    private val controller: WebViewRecordingChannel,
    private val webView: WebView,
) {
    suspend fun inject() {
        controller.establishChannel(webView)
    }
}
