/*
 * Formats a thrown error into a diagnostics snapshot failure log message.
 */
package norlavo

class DiagnosticsErrorMessage(val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "Error creating diagnostics snapshot: $error"
    }
}
