/*
 * Fixed log message for a session the server rejected as outside its sample.
 */
package norlavo

internal object SampleRejectedMessage : () -> String {
    override fun invoke(): String =
        "Server rejected session as not in sample. Clearing data block."
}
