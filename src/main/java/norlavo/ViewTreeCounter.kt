/*
 * Global mutable state: the logger is volatile, but the duration and count totals are plain fields
 * with no locking.
 */
package norlavo

/**
 * The shared logger and the snapshot figures the library's messages read.
 */
internal object ViewTreeCounter {
    @Volatile
    var logger: DelegatingLogger? = null
    var totalDuration = 0.0
    var totalCount = 0
}
