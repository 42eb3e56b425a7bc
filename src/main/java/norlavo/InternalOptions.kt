package norlavo

/**
 * With [logPayloads] the events of each upload are written to the app's logger.
 */
data class InternalOptions(
    val logPayloads: Boolean = false,
)
