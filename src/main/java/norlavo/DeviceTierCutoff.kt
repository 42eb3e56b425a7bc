package norlavo

/**
 * The least RAM, cores and CPU frequency a device needs to be at a tier.
 */
data class DeviceTierCutoff(
    val minRamBytes: Long,
    val minCores: Int,
    val minFreqMHz: Int,
)
