/*
 * Lazy log text for a server rejecting the session as out of sample.
 */
package norlavo.capture

internal object SessionNotInSampleMessage : () -> String {
    override fun invoke() = "Server rejected session as not in sample. Clearing data block."
}
