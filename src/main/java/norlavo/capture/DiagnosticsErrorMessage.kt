/*
 * Lazily formats the log line for a failure to build a diagnostics snapshot.
 */
package norlavo.capture

internal class DiagnosticsErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke() = "Error creating diagnostics snapshot: $error"
}
