/*
 * Stateless singleton that supplies a fixed message when an incremental snapshot is processed.
 */
package norlavo.capture

internal object IncrementalSnapshotLogMessage : () -> String {
    override fun invoke(): String = "Processing an incremental snapshot."
}
