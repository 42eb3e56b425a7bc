/*
 * Holds the failure as a message function, so the text is built only when it is invoked.
 */
package norlavo

/**
 * A null error message is printed as "null".
 */
internal class ErrorEvent(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Error removing storage: ${error.message}"
}
