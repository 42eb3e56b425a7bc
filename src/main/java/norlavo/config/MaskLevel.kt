/*
 * Names the three privacy levels a remote config can pick, each read by Gson from its lowercase
 * JSON name.
 */
package norlavo.config

import com.google.gson.annotations.SerializedName

/**
 * Privacy levels, from the one that masks least to the one that masks most.
 */
enum class MaskLevel {
    @SerializedName("light")
    LIGHT,

    @SerializedName("medium")
    MEDIUM,

    @SerializedName("conservative")
    CONSERVATIVE,
}
