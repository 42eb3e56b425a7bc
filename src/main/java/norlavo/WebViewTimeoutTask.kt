package norlavo

import android.webkit.WebView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout
import norlavo.capture.WebViewInjector
import norlavo.capture.WebviewCheckSkippedMessage

internal class WebViewTimeoutTask(private val owner: WebViewRecordingChannel, private val webView: WebView) {

    suspend fun run() {
        // tryLock never waits: if another run holds the signal, this check is logged as skipped
        // instead of queued.
        when (owner.readySignal.tryLock()) {
            false -> owner.logger?.logInfo(WebviewCheckSkippedMessage)
            true -> try {
                withTimeout(500L) {
                    // Code within the try block will be cancelled if the timeout expires
                    WebViewInjector(owner, webView).inject()
                }
            } catch (e: Exception) {
                // Cancellation, timeouts included, is passed on
                if (e is CancellationException) {
                    throw e
                }
                // Other failures are logged and not rethrown; the finally block still releases the
                // lock.
                owner.logger?.logError(e, WebviewCheckErrorMessage(e))
            } finally {
                owner.readySignal.unlock() // Release the lock taken above
            }
        }
    }
}
