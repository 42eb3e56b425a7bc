package norlavo

import android.webkit.WebView
import androidx.webkit.WebMessagePortCompat
import norlavo.capture.StoreEventReference
import norlavo.capture.WebViewInjector
import norlavo.capture.WebviewCheckSkippedMessage

// The names the WebView files call the channel's parts by.
internal typealias WebViewChannel = WebViewRecordingChannel
internal typealias WebViewChannelState = ReplayRefs
internal typealias WebViewMessageHandler = StoreEventReference
internal typealias ReplayHandler = (RREvent) -> Unit
internal typealias ReplayCallback = EmbeddedViewEventAdapter
internal typealias WebViewCheckSkippedMessage = WebviewCheckSkippedMessage
internal typealias WebViewDetachListener = EmbeddedViewDetachListener

internal suspend fun WebViewRecordingChannel.clearStateCoroutine() = clearState()

internal fun WebMessagePortCompat.cancel() = close()

internal suspend fun timeoutBlock(owner: WebViewRecordingChannel, webView: WebView) =
    WebViewInjector(owner, webView).inject()
