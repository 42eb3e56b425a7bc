/*
 * Describes device hardware; CPU max frequency and memory class are nullable because they may be
 * unknown.
 */
package norlavo

data class HardwareInfo(
    val totalRamBytes: Long,
    val cpuCoreCount: Int,
    val cpuMaxFreqMHz: Int?,
    val memoryClassMB: Int?,
)
