/*
 * Collects build, device, resource-use and upload-queue figures into one record that Gson
 * serializes under the names given in each SerializedName annotation. Model, brand and OS release
 * default to the android.os.Build values read when each instance is constructed, while the
 * manufacturer must always be passed in. The nullable fields are the only ones a caller may leave
 * without a value.
 */
package norlavo.capture

import android.os.Build
import com.google.gson.annotations.SerializedName
import norlavo.DiagnosticsConfig

/**
 * As a data class, equals, hashCode and copy cover every constructor field, so copy() changes one
 * figure while keeping the rest.
 */
internal data class DiagnosticsSnapshot(
    @SerializedName("sessionId") val sessionId: Long?,
    @SerializedName("version") val version: String,
    @SerializedName("androidVersion") val androidVersion: Int,
    @SerializedName("isComposeAvailable") val isComposeAvailable: Boolean,
    @SerializedName("qualityProfile") val qualityProfile: String,
    @SerializedName("totalRamBytes") val totalRamBytes: Long,
    @SerializedName("cpuCoreCount") val cpuCoreCount: Int,
    @SerializedName("cpuMaxFreqMHz") val cpuMaxFreqMHz: Int?,
    @SerializedName("memoryClassMB") val memoryClassMB: Int?,
    @SerializedName("deviceModel") val deviceModel: String = Build.MODEL,
    @SerializedName("deviceManufacturer") val deviceManufacturer: String,
    @SerializedName("deviceBrand") val deviceBrand: String = Build.BRAND,
    @SerializedName("osVersion") val osVersion: String = Build.VERSION.RELEASE,
    @SerializedName("config") val config: DiagnosticsConfig,
    // Resource Utilization
    @SerializedName("totalStorageSize") val totalStorageSize: Long,
    @SerializedName("percentOfQuota") val percentOfQuota: Double,
    @SerializedName("maxHeapSize") val maxHeapSize: Long,
    @SerializedName("availableHeapSize") val availableHeapSize: Long,
    // Event Queue
    @SerializedName("pendingEvents") val pendingEvents: Long,
    @SerializedName("lastUploadTimestamp") val lastUploadTimestamp: Long?,
    @SerializedName("failedUploadCount") val failedUploadCount: Int,
    @SerializedName("lastError") val lastError: String?,
    @SerializedName("throttled") val throttled: Boolean,
    @SerializedName("bytesSentToday") val bytesSentToday: Int,
) {
    // Replaces the generated form so the output is labelled StateSnapshot; it lists all 24 fields
    // in declaration order, so a new field must be added here too or it will be missing from
    // logged output.
    override fun toString(): String =
        "StateSnapshot(sessionId=$sessionId, version=$version, androidVersion=$androidVersion, " +
            "isComposeAvailable=$isComposeAvailable, qualityProfile=$qualityProfile, totalRamBytes=$totalRamBytes, " +
            "cpuCoreCount=$cpuCoreCount, cpuMaxFreqMHz=$cpuMaxFreqMHz, memoryClassMB=$memoryClassMB, " +
            "deviceModel=$deviceModel, deviceManufacturer=$deviceManufacturer, deviceBrand=$deviceBrand, " +
            "osVersion=$osVersion, config=$config, totalStorageSize=$totalStorageSize, " +
            "percentOfQuota=$percentOfQuota, maxHeapSize=$maxHeapSize, availableHeapSize=$availableHeapSize, " +
            "pendingEvents=$pendingEvents, lastUploadTimestamp=$lastUploadTimestamp, " +
            "failedUploadCount=$failedUploadCount, lastError=$lastError, throttled=$throttled, " +
            "bytesSentToday=$bytesSentToday)"
}
