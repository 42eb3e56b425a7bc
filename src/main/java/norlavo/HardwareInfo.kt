package norlavo

/**
 * Units follow the field names; the two nullable fields may be absent.
 */
data class HardwareInfo(
    val totalRamBytes: Long,
    val cpuCoreCount: Int,
    val cpuMaxFreqMHz: Int?,
    val memoryClassMB: Int?,
) {
    constructor(
        totalRamBytes: Long,
        cpuCoreCount: Int,
        cpuMaxFreqMHz: Int?,
        logicalMemoryClassMB: Int,
    ) : this(totalRamBytes, cpuCoreCount, cpuMaxFreqMHz, memoryClassMB = logicalMemoryClassMB)
}
