/*
 * Gives the fixed log text used when a session id is rejected as invalid.
 */
package norlavo.capture

internal object InvalidSessionIdMessage : () -> String {
    override fun invoke(): String {
        return "Session is not being recorded due to invalid sessionId. " +
                "sessionId must be a positive integer, usually Date().time."
    }
}
