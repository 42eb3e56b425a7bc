/*
 * Signals an incremental snapshot that arrived before any full snapshot.
 */
package norlavo

internal class IncrementalSnapshotException : Exception("Incremental snapshot received before full snapshot")
