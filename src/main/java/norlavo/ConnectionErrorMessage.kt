/*
 * Builds a log message naming a connection failure's cause, only when invoked.
 */
package norlavo

internal class ConnectionErrorMessage(private val cause: Throwable) : () -> String {
    override fun invoke(): String =
        "Connection Error: $cause"
}
