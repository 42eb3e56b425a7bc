/*
 * Lazily builds a log message reporting the limiter's daily byte limit and how many it has already
 * sent today.
 */
package norlavo

internal class BandwidthLimitLog(
    private val limiter: DailyUploadLimiter,
) : () -> String {
    override fun invoke(): String =
        "Bandwidth limit of ${limiter.dailyLimit} bytes reached, already sent ${limiter.uploadCount} today"
}
