/*
 * Builds a lazy debug log line naming the channel's current page URL.
 */
package norlavo

internal class ClearDataMessage(
    private val channel: WebViewRecordingChannel,
) : () -> String {
    override fun invoke(): String = "[Webview] Clearing WebViewData for URL: ${channel.pageUrl}"
}
