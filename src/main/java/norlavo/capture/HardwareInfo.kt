package norlavo.capture

/**
 * Hardware information of the device.
 */
internal data class HardwareInfo(
    /** Total device RAM in bytes. */
    val totalRamBytes: Long,
    /** Number of CPU cores. */
    val cpuCoreCount: Int,
    /** Maximum CPU frequency in MHz, or null when unavailable. */
    val cpuMaxFreqMHz: Int?,
    /** Memory class in MB, or null when unavailable. */
    val memoryClassMB: Int?,
)
