/*
 * Holds the session replay section of a remote config as Gson reads it, one nullable part per JSON
 * object. A maskLevel of "light", "medium" or "conservative" becomes the matching MaskLevel.
 */
package norlavo.config

import com.google.gson.annotations.SerializedName

/**
 * sampleRate stays null when the server sends captureEnabled without a rate.
 */
data class SamplingConfig(
    @SerializedName("captureEnabled") val captureEnabled: Boolean = true,
    @SerializedName("sampleRate") val sampleRate: Double? = null,
)

data class PrivacyConfig(
    @SerializedName("maskLevel") val maskLevel: MaskLevel = MaskLevel.MEDIUM,
)

/**
 * The session replay section of a remote config; a section the server leaves out stays null.
 */
data class SessionReplayConfig(
    @SerializedName("samplingConfig") val samplingConfig: SamplingConfig? = null,
    @SerializedName("privacyConfig") val privacyConfig: PrivacyConfig? = null,
)
