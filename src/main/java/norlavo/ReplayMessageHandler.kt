/*
 * Receives web messages from a page's port and passes their data to the third member of refs.
 */
package norlavo

import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat

/**
 * Hands each message the page posts on the kept port to the channel's event adapter.
 */
internal class ReplayMessageHandler(
    private val refs: ReplayRefs,
) : WebMessagePortCompat.WebMessageCallbackCompat() {
    override fun onMessage(port: WebMessagePortCompat, message: WebMessageCompat?) {
        // A null message or a message without data is dropped, and so is any message arriving
        // while refs holds no adapter.
        val data = message?.data ?: return
        refs.third?.invoke(data)
    }
}
