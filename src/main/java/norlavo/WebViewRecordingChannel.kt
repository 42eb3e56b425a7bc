/*
 * Sets up a message channel between a WebView page and the recorder so the page can send replay
 * events back. establishChannel is called repeatedly. Each call confirms the page URL through
 * JavaScript, injects the script once per page, then creates a port pair. It installs a callback
 * on one port and hands the other to the page with a handshake text. The ports and event adapter
 * live in the shared webMessageManager, which reconnects and URL changes reset. pageUrl and
 * bridgeReady carry progress between calls.
 */
package norlavo

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import norlavo.capture.WebViewEvaluator

@Suppress("LongParameterList")
internal class WebViewRecordingChannel(
    sessionId: Int,
    private val injectScript: String,
    sessionToken: String,
    handler: ReplayHandler?,
    logger: DelegatingLogger?,
    val webMessageManager: ReplayRefs,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : NorlaVoProcessor(sessionId, handler, logger, mainDispatcher, workerDispatcher) {

    /**
     * Handshake text posted along with the page-bound port; it embeds the session token given at
     * construction.
     */
    private val handshakeMessage = "activate_recording_channel:$sessionToken"

    /**
     * URL last confirmed through JavaScript; a change resets bridgeReady and the ports.
     */
    var pageUrl: String? = null
    /**
     * True only once the injected script returned exactly the string true for pageUrl.
     */
    var bridgeReady = false

    internal val readySignal = Mutex()

    override fun getSessionId(): String = "Webview"

    /**
     * Suspends until WebViewEvaluator resumes the continuation with the script result, or returns
     * at once if the evaluator does not suspend.
     */
    private suspend fun evaluateJavascript(webView: WebView, script: String): String? =
        suspendCoroutineUninterceptedOrReturn { WebViewEvaluator.evaluateJavascript(webView, script, it) }

    /**
     * Cancels child coroutines and pending event processing first, then launches clearState in a
     * new coroutine because flush cannot suspend.
     */
    override fun flush() {
        this.closed = false
        this.coroutineContext.cancelChildren()
        this.eventProcessor.cancelProcessing()
        logger?.logDebug(ClearDataMessage(this))
        // Launch a new coroutine to call the suspend function clearState
        launch {
            this@WebViewRecordingChannel.clearState()
        }
    }

    override fun isEnabled(): Boolean {
        // Enabled only while both channel ports exist.
        return webMessageManager.first != null && webMessageManager.second != null
    }

    suspend fun establishChannel(
        webView: WebView,
    ) {
        if (
            !WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") ||
            !WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
        ) {
            return
        }

        // After a close, the old ports and adapter are dropped so a fresh channel gets built.
        if (closed) {
            closed = false
            bridgeReady = false
            with(webMessageManager) {
                first?.close()
                first = null
                second = null
                third = null
            }
        }

        // The URL check and the injected script need JavaScript, so it is switched on when off.
        if (!webView.settings.javaScriptEnabled) {
            webView.settings.javaScriptEnabled = true
        }

        val currentUrl = webView.url
        // With no real page loaded, return without touching pageUrl or the ports.
        if (currentUrl.isNullOrBlank() || currentUrl == "about:blank") {
            return
        }

        // Stops here if the calling coroutine was cancelled; the same check guards each later
        // suspending step.
        coroutineContext.ensureActive()
        // A new URL makes the old bridge and ports useless, so they are cleared before the page's
        // own location is read back.
        if (currentUrl != pageUrl) {
            bridgeReady = false
            with(webMessageManager) {
                first?.close()
                first = null
                second = null
                third = null
            }
            val raw = evaluateJavascript(webView, "window.location.href") ?: return
            // The href comes back as a quoted JSON string; quotes are stripped and the result must
            // equal webView.url, otherwise the call ends and pageUrl is unchanged.
            val confirmed = raw
                .takeIf { it.isNotEmpty() && !it.startsWith("about:blank", true) }
                ?.removeSurrounding("\"")
                ?.takeIf { it == currentUrl }
                ?: return
            pageUrl = confirmed
        }

        coroutineContext.ensureActive()
        if (pageUrl == currentUrl && !bridgeReady) {
            // Any result other than true leaves bridgeReady false, so the next call injects again.
            bridgeReady = evaluateJavascript(webView, injectScript) == "true"
        }

        coroutineContext.ensureActive()
        // Continue only if the confirmed page is still current and the bridge answered.
        if (pageUrl != currentUrl || !bridgeReady) return

        with(webMessageManager) {
            // Ports are built once per page; calls with both ports set skip everything below.
            if (first == null || second == null) {
                if (WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") &&
                    WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
                ) {
                    if (first == null || second == null) {
                        try {
                            // Port 0 stays native and gets the callback; port 1 is transferred to
                            // the page in the handshake.
                            val ports = WebViewCompat.createWebMessageChannel(webView)
                            first = ports[0]
                            second = ports[1]
                        } catch (_: Exception) {
                            // A failed channel creation leaves the ports unset
                        }
                    }
                }
                third = EmbeddedViewEventAdapter(this@WebViewRecordingChannel)
                // Queued processing from any earlier channel is cancelled before the new callback
                // starts delivering.
                eventProcessor.cancelProcessing()
                with(webMessageManager) {
                    val outgoing = first
                    val incoming = second
                    if (outgoing != null && incoming != null) {
                        outgoing.setWebMessageCallback(ReplayMessageHandler(this))
                        val message = WebMessageCompat(handshakeMessage, arrayOf(incoming))
                        // Target origin is the page's scheme and authority, or "*" if the URL can't be parsed
                        val targetOrigin = try {
                            val pageUri = Uri.parse(currentUrl)
                            Uri.Builder()
                                .scheme(pageUri.scheme ?: "https")
                                .authority(pageUri.authority ?: "")
                                .build()
                        } catch (_: Exception) {
                            Uri.parse("*")
                        }
                        WebViewCompat.postWebMessage(webView, message, targetOrigin)
                    }
                }
            }
        }
    }

}

/**
 * Callback that receives each replay event.
 */
internal typealias ReplayHandler = (RREvent) -> Unit
