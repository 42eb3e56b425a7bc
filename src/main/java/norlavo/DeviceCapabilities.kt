package norlavo

import android.app.ActivityManager
import android.content.Context
import java.io.File

object DeviceCapabilities {
    /** Low tier cutoffs. */
    val LOW_TIER = DeviceTierCutoff(minRamBytes = 4L * 1024 * 1024 * 1024, minCores = 6, minFreqMHz = 2000)
    /** Mid tier cutoffs. */
    val MID_TIER = DeviceTierCutoff(minRamBytes = 6L * 1024 * 1024 * 1024, minCores = 8, minFreqMHz = 2500)

    /**
     * Requires a full match, so cpu0 and cpu7 match while cpufreq and cpuidle do not.
     */
    private val cpuCoreRegex = "cpu[0-9]+".toRegex()

    /**
     * Reads hardware properties from the device. Throws if the ActivityManager
     * is unavailable.
     */
    fun readDeviceInfo(context: Context): HardwareInfo {
        // Fails fast instead of returning partial info.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: throw IllegalArgumentException("ActivityManager unavailable")
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val totalRamBytes = memoryInfo.totalMem
        val cpuCoreCount = Runtime.getRuntime().availableProcessors()

        // Null when no core has a readable numeric max frequency, or when listing the directory
        // fails.
        val cpuMaxFreqMHz: Int? = try {
            val cpuDir = File("/sys/devices/system/cpu")
            val cpuDirs = cpuDir.listFiles()
                ?.filter { cpuCoreRegex.matches(it.name) }
                ?: emptyList()
            // The fastest readable core wins, whatever the file system listing order. Values are in
            // kHz, so 2,841,600 becomes 2841 MHz.
            cpuDirs.mapNotNull { cpu ->
                try {
                    val freqFile = File(cpu, "cpufreq/cpuinfo_max_freq")
                    val freqStr = freqFile.readText().trim()
                    freqStr.toLongOrNull()
                } catch (e: Exception) {
                    null
                }
            }.maxOrNull()?.let { (it / 1000).toInt() } // Convert to MHz
        } catch (e: Exception) {
            null
        }

        // This is the per-app heap limit in MB, not total RAM.
        val logicalMemoryClassMB = activityManager.memoryClass

        return HardwareInfo(
            totalRamBytes = totalRamBytes,
            cpuCoreCount = cpuCoreCount,
            cpuMaxFreqMHz = cpuMaxFreqMHz,
            memoryClassMB = logicalMemoryClassMB,
        )
    }

    /**
     * Returns true when [info] falls below any of [tier]'s cutoffs. A device at or
     * above all of them returns false.
     */
    fun isBelowTier(info: HardwareInfo, tier: DeviceTierCutoff): Boolean {
        // With LOW_TIER, 4 GiB is 4,294,967,296 bytes, and anything less counts as below.
        if (info.totalRamBytes < tier.minRamBytes) return true
        if (info.cpuCoreCount < tier.minCores) return true
        val maxFreq = info.cpuMaxFreqMHz
        // An unknown frequency never counts against the device. For example, 6 GiB, 8 cores and a
        // null frequency is not below MID_TIER.
        if (maxFreq != null && maxFreq < tier.minFreqMHz) return true
        return false
    }
}
