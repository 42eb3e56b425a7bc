/*
 * Carries diagnostics settings that Gson maps to and from the named JSON keys, with a toString
 * listing every field.
 */
package norlavo

import com.google.gson.annotations.SerializedName

data class DiagnosticsConfig(
    @field:SerializedName("sampleRate") val sampleRate: Double,
    @field:SerializedName("maskLevel") val maskLevel: String,
    @field:SerializedName("lowMemoryMode") val lowMemoryMode: Boolean,
    @field:SerializedName("maxStorageBytes") val maxStorageBytes: Long,
    @field:SerializedName("maxBandwidthBytes") val maxBandwidthBytes: Int
) {
    override fun toString(): String {
        return "DiagnosticsConfig(" +
                "sampleRate=$sampleRate, " +
                "maskLevel=$maskLevel, " +
                "lowMemoryMode=$lowMemoryMode, " +
                "maxStorageBytes=$maxStorageBytes, " +
                "maxBandwidthBytes=$maxBandwidthBytes)"
    }
}
