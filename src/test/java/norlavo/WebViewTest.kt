/*
 * Robolectric tests of recording inside a WebView. A page that is unmasked through its parent's
 * tag must pass two steps: a location check, then an injected script that answers true. Only then
 * does it get a message channel, and its events are stored under the page's iframe node. Other
 * tests cover a failed handshake, a page at another URL, a check that times out and the close at
 * detach.
 */
package norlavo

import android.os.Looper
import android.webkit.WebMessage
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboWebMessagePort
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private val host = TestHost()
    /**
     * The page is built at URL before any content is set, and start puts it under a FrameLayout
     * tagged amp-unmask.
     */
    private val page = WebView(host.activity).apply { loadUrl(URL) }

    @After
    fun tearDown() = host.server.stop()

    /** Starts recording an Activity whose WebView is unmasked through its parent's tag. */
    private fun start(vararg others: WebView): NorlaVo {
        host.activity.setContentView(
            LinearLayout(host.activity).apply {
                addView(FrameLayout(host.activity).apply { tag = "amp-unmask" }.apply { addView(page) })
                others.forEach { addView(it) }
            },
        )
        return host.start()
    }

    /** The page answers the script the library is evaluating, once it evaluates [script]. */
    private fun answer(script: (String) -> Boolean, result: String) {
        // Waits until the page's last evaluated script passes the test, answers it through that
        // script's callback, then runs the looper 50 ms so the library can act on the answer.
        host.await("script evaluated") { shadowOf(page).lastEvaluatedJavascript?.let(script) == true }
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue(result)
        host.idle(50)
    }

    private fun answerHandshake(injected: String = "true") {
        // The location answer is a JSON string, which is why it carries quotes; the second answer
        // is what the injected script returns.
        answer({ it == "window.location.href" }, "\"$URL\"")
        answer({ it.contains("activate_recording_channel:") }, injected)
    }

    private fun ports(): List<Array<RoboWebMessagePort>> = shadowOf(page).createdPorts

    private fun channel(norlaVo: NorlaVo) = norlaVo.webViewManager.sessionStates.values.single() as WebViewRecordingChannel

    @Test
    fun unmaskedWebViewPageIsRecordedUnderItsIframeNode() {
        val untagged = WebView(host.activity).apply { loadUrl("https://other.test/") }
        val norlaVo = start(untagged)
        // Only the tagged page gets a session state, keyed by its iframe id. The script carries
        // this instance's id and has no placeholder token left in it.
        val iframeId = norlaVo.webViewManager.sessionStates.keys.single()
        val script = norlaVo.webViewManager.script
        assertTrue(script.contains("activate_recording_channel:${norlaVo.webViewManager.instanceId}"))
        assertFalse(script.contains("__AMP_HANDSHAKE_TOKEN__"))

        answerHandshake()
        assertEquals(script, shadowOf(page).lastEvaluatedJavascript)
        assertTrue(channel(norlaVo).isEnabled())
        // The test posts from port 1 of the single pair that was created, and later watches port 0
        // close.
        val pagePort = ports().single()[1]
        val time = System.currentTimeMillis()
        // The page sends a type 4 event with its href, a full snapshot whose html node has id 2,
        // and a click (source 2, type 2) on id 2.
        pagePort.postMessage(WebMessage("""{"type":4,"timestamp":$time,"data":{"href":"$URL","width":1,"height":1}}"""))
        pagePort.postMessage(
            WebMessage(
                """{"type":2,"timestamp":$time,"data":{"node":{"type":0,"id":1,"childNodes":[
                {"type":2,"id":2,"tagName":"html","attributes":{},"childNodes":[]}]},"initialOffset":{"left":0,"top":0}}}""",
            ),
        )
        pagePort.postMessage(WebMessage("""{"type":3,"timestamp":$time,"data":{"source":2,"type":2,"id":2,"x":1,"y":1}}"""))
        norlaVo.flush()
        host.await("page events stored under the iframe node") {
            host.server.events(TestHost.SESSION).any { it.contains("\"parentId\":$iframeId") && it.contains("\"isAttachIframe\":true") }
        }
        val events = host.server.events(TestHost.SESSION)
        val attached = events.single { it.contains("\"isAttachIframe\":true") }
        // The page's html node keeps one id of the recording in both events, other than the page's own.
        val htmlId = Regex("\"id\":(\\d+),\"tagName\":\"html\"").find(attached)!!.groupValues[1]
        // The page's id 2 for the html node is replaced by an id of at least 10, and the click
        // must name that new id.
        assertTrue(htmlId.toInt() >= 10)
        host.await("click on the html node") { host.server.events(TestHost.SESSION).any { it.contains("\"source\":2,\"type\":2,\"id\":$htmlId,") } }
        // The page's type 4 event that carries its href is not stored.
        assertFalse(events.any { it.contains("\"href\":\"$URL\"") })

        // The untagged WebView is never asked to evaluate anything.
        assertNull(shadowOf(untagged).lastEvaluatedJavascript)
        assertEquals(1, norlaVo.webViewManager.sessionStates.size)

        norlaVo.stop()
        host.await("channel closed at stop") { ports().single()[0].isClosed }
        assertTrue(norlaVo.webViewManager.sessionStates.isEmpty())
    }

    @Test
    fun scriptThatDoesNotAnswerTrueOpensNoChannel() {
        val norlaVo = start()
        answerHandshake(injected = "null")
        // A handshake answered with null creates no ports and leaves the channel disabled.
        assertTrue(ports().isEmpty())
        assertFalse(channel(norlaVo).isEnabled())
    }

    @Test
    fun pageAtAnotherUrlIsNotInjected() {
        val norlaVo = start()
        answer({ it == "window.location.href" }, "\"https://elsewhere.test/\"")
        host.idle(100)
        // At another URL the location check stays the last script run, so no recording script is
        // evaluated and no page URL is kept.
        assertEquals("window.location.href", shadowOf(page).lastEvaluatedJavascript)
        assertTrue(ports().isEmpty())
        assertNull(channel(norlaVo).pageUrl)
    }

    @Test
    fun checkThatTimesOutFreesTheNextCheck() {
        val norlaVo = start()
        val channel = channel(norlaVo)
        host.await("location asked") { shadowOf(page).lastEvaluatedJavascript == "window.location.href" }
        val unanswered = shadowOf(page).lastEvaluatedJavascriptCallback

        channel.launch { WebViewTimeoutTask(channel, page).run() }
        // A second check made while the first is still unanswered is skipped and logged.
        host.await("second check skipped") { host.logs.any { it.startsWith("[Webview] Check skipped") } }

        // Advancing the looper 600 ms lets the unanswered check time out, so the next check asks
        // for the location again with a new callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        channel.launch { WebViewTimeoutTask(channel, page).run() }
        host.await("location asked again") { shadowOf(page).lastEvaluatedJavascriptCallback !== unanswered }
    }

    @Test
    fun detachClosesTheChannel() {
        val norlaVo = start()
        val channel = channel(norlaVo)
        answerHandshake()
        val ports = ports().single()
        assertFalse(ports[0].isClosed)

        (page.parent as FrameLayout).removeView(page)
        // Removing the page from its parent closes port 0, drops the session state and clears the
        // channel's message manager.
        host.await("channel closed at detach") { ports[0].isClosed }
        assertTrue(norlaVo.webViewManager.sessionStates.isEmpty())
        assertNull(channel.webMessageManager.first)
    }

    companion object {
        const val URL = "https://page.test/index.html"
    }
}
