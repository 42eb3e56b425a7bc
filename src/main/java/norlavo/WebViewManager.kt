/*
 * An EventBuffer on the main dispatcher that gets a random instance id and builds its script on
 * first access to script. At construction it checks WebView message-channel and post-message
 * support.
 */
package norlavo

import android.content.Context
import androidx.webkit.WebViewFeature
import norlavo.NorlaVo
import kotlinx.coroutines.Dispatchers
import java.util.UUID

/**
 * Checks WebMessagePort support for WebViews and holds a lazily created [ScriptLoader].
 */
internal class WebViewManager(
    storeEvents: EventStoreFunction2,
    scope: NorlaVo,
    context: Context,
    val logger: DelegatingLogger,
) : EventBuffer(storeEvents, scope, Dispatchers.Main) {
    val instanceId = UUID.randomUUID().toString()

    /**
     * ScriptLoader is created and invoked only once, on first access, with the captured context.
     */
    val script by lazy {
        ScriptLoader(context, this)()
    }

    /**
     * Missing support only logs a warning; construction still completes.
     */
    init {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.CREATE_WEB_MESSAGE_CHANNEL) ||
            !WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)
        ) {
            logger.warn("WebViewManager: WebMessagePort features are not supported on this device.")
        }
    }
}
