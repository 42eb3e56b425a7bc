/*
 * Passes each string it receives to the session scope's embedded view event handling.
 */
package norlavo

internal class EmbeddedViewEventHandler(private val sessionScope: SessionScope) :
    (String) -> Unit {
    override fun invoke(html: String) =
        sessionScope.handleEmbeddedViewEvent(html)
}
