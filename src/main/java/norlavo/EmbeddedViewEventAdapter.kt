package norlavo

/**
 * Forwards each embedded view event payload to
 * [WebViewRecordingChannel.handleEmbeddedViewEvent].
 */
internal class EmbeddedViewEventAdapter(
    private val channel: WebViewRecordingChannel,
) : (String) -> Unit {
    /**
     * The payload is passed through unchanged.
     */
    override fun invoke(payload: String) {
        channel.handleEmbeddedViewEvent(payload)
    }
}
