/*
 * Event transport given the Main dispatcher, with a random UUID of its own and a WebView that
 * WebViewInitializer creates on first access. Construction checks whether the device supports
 * creating web message channels and posting web messages, and only logs a warning if either is
 * missing.
 */
package norlavo.capture

import android.content.Context
import android.webkit.WebView
import androidx.webkit.WebViewFeature
import norlavo.NorlaVo
import kotlinx.coroutines.Dispatchers
import java.util.UUID

internal class WebViewManager(
    storeEvents: EventStore,
    scope: NorlaVo,
    context: Context,
    private val logger: ReplayLogger,
) : BaseEventTransport(
    storeEvents = storeEvents,
    scope = scope,
    dispatcher = Dispatchers.Main,
) {
    val webViewId: String = UUID.randomUUID().toString()

    private val webView: Lazy<WebView> = lazy(WebViewInitializer(context, this))

    init {
        if (!WebViewFeature.isFeatureSupported(
                "CREATE_WEB_MESSAGE_CHANNEL",
            ) || !WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
        ) {
            logger.logger?.warn("WebViewManager: WebMessagePort features are not supported on this device.")
        }
    }
}
