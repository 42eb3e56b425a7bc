/*
 * Only the latest error is kept, as "source: error"; each call overwrites it, and @Volatile makes
 * the new text visible to other threads.
 */
package norlavo

/**
 * Keeps the last error the library met, for the diagnostics snapshot.
 */
internal object Diagnostics {
    @Volatile
    var lastError: String? = null
        private set

    fun trackError(
        error: Throwable,
        source: String,
    ) {
        lastError = "$source: $error"
    }

    fun trackError(
        error: String,
        source: String,
    ) {
        lastError = "$source: $error"
    }
}
