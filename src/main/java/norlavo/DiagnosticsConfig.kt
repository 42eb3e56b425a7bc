package norlavo

import kj.c_2

/**
 * maxStorageBytes is a Long but maxBandwidthBytes an Int, so the bandwidth cap cannot exceed
 * 2,147,483,647 bytes.
 */
data class DiagnosticsConfig(
    @field:c_2("sampleRate") val sampleRate: Double,
    @field:c_2("maskLevel") val maskLevel: String,
    @field:c_2("lowMemoryMode") val lowMemoryMode: Boolean,
    @field:c_2("maxStorageBytes") val maxStorageBytes: Long,
    @field:c_2("maxBandwidthBytes") val maxBandwidthBytes: Int
) {
    /**
     * Lists every field in declaration order.
     */
    override fun toString(): String {
        return "DiagnosticsConfig(" +
                "sampleRate=$sampleRate, " +
                "maskLevel=$maskLevel, " +
                "lowMemoryMode=$lowMemoryMode, " +
                "maxStorageBytes=$maxStorageBytes, " +
                "maxBandwidthBytes=$maxBandwidthBytes)"
    }
}
