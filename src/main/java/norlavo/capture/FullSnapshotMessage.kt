/*
 * Singleton lazy log text announcing that a full snapshot is being processed.
 */
package norlavo.capture

internal object FullSnapshotMessage : () -> String {
    override fun invoke() = "Processing a full snapshot."
}
