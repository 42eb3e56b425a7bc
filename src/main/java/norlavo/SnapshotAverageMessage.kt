/*
 * Log message with the mean snapshot duration, which is the counter's running total divided by its
 * count.
 */
package norlavo

internal object SnapshotAverageMessage : () -> String {
    override fun invoke(): String = formatAverageDuration()

    private fun formatAverageDuration(): String {
        val average = ViewTreeCounter.totalDuration / ViewTreeCounter.totalCount
        return "===== Average snapshot duration: ${average}ms ====="
    }
}
