package norlavo

/**
 * At most [logCountThreshold] console logs are recorded per session.
 */
data class RecordLogOptions(
    val logCountThreshold: Int = 1000,
)
