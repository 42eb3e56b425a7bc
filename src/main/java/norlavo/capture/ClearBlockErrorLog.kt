/*
 * Builds a lazily evaluated log message that embeds the given throwable's string form.
 */
package norlavo.capture

internal class ClearBlockErrorLog(
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String = "Error clearing block: $error"
}
