/*
 * Supplies, on demand, the log text for an invalid session id.
 */
package norlavo

object InvalidSessionIdMessage : () -> String {
    override fun invoke(): String =
        "Session is not being recorded due to invalid sessionId. " +
            "sessionId must be a positive integer, usually Date().time."
}
