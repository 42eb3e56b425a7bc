package norlavo

/**
 * The limit and count are read when invoked, not when constructed.
 */
internal class BandwidthLimitLog(
    private val bandwidthState: DailyUploadLimiter,
) : () -> String {
    override fun invoke(): String =
        "Bandwidth limit of ${bandwidthState.dailyLimit} bytes reached, already sent ${bandwidthState.uploadCount} today"
}
