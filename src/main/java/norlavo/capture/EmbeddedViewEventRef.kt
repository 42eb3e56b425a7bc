/*
 * Forwards each received event string to the holder's embedded-view event handler.
 */
package norlavo.capture

private class EmbeddedViewEventRef(
    private val holder: FlutterViewHolder,
) : (String) -> Unit {
    override fun invoke(event: String) {
        holder.handleEmbeddedViewEvent(event)
    }
}
