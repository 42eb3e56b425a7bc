@file:JvmName("CommandJsonBuilder")

package norlavo

import norlavo.config.MaskLevel
import org.json.JSONObject

/**
 * Builds command JSON for WebView injection
 */
internal fun buildCommandJson(command: String, maskLevel: MaskLevel?, qualityProfile: MaskConfig?): String {
    // With both null the output holds only the command, e.g. {"command":"stop"}.
    return JSONObject().apply {
        put("command", command)

        // Only add config if there's data to include
        if (maskLevel != null || qualityProfile != null) {
            val config = JSONObject()

            maskLevel?.let {
                // Enum names are lower-cased, so the script receives lowercase values.
                config.put("maskLevel", it.name.lowercase())
            }

            qualityProfile?.let {
                config.put("qualityProfile", it.name.lowercase())
            }

            // Config is left out entirely rather than sent empty.
            put("config", config)
        }
    }.toString()
}
