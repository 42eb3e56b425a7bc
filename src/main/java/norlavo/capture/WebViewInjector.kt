package norlavo.capture

import android.webkit.WebView

internal class WebViewInjector(
    private val controller: WebViewController,
    private val webView: WebView,
) {
    /**
     * Suspends until the controller has injected its scripts into this WebView.
     */
    suspend fun inject() {
        controller.injectScripts(webView)
    }
}
