package norlavo.capture

private class EmbeddedViewEventRef(
    private val holder: FlutterViewHolder,
) : (String) -> Unit {
    /**
     * Forwards each event string unchanged to the holder.
     */
    override fun invoke(p1: String) {
        holder.handleEmbeddedViewEvent(p1)
    }
}
