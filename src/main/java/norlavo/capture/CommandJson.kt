/*
 * Serializes a command name and optional mask settings into a JSON object string. For example, it
 * gives {"command":"stop"} when both settings are null.
 */
package norlavo.capture

import norlavo.MaskConfig
import norlavo.config.MaskLevel
import java.util.Locale
import org.json.JSONObject

/**
 * Builds the JSON string for a command, with an optional config holding the mask level
 * and the quality profile.
 */
internal object CommandJson {
    fun buildCommandJson(
        command: String,
        maskLevel: MaskLevel?,
        qualityProfile: MaskConfig?,
    ): String =
        JSONObject()
            .apply {
                put("command", command)
                // The config object is added only when at least one setting is present, so it is
                // never written empty.
                if (maskLevel != null || qualityProfile != null) {
                    put(
                        "config",
                        JSONObject().apply {
                            if (maskLevel != null) {
                                // Locale.ROOT keeps the lowercased enum name independent of the
                                // device language.
                                put("maskLevel", maskLevel.name.lowercase(Locale.ROOT))
                            }
                            if (qualityProfile != null) {
                                put(
                                    "qualityProfile",
                                    qualityProfile.name.lowercase(Locale.ROOT),
                                )
                            }
                        },
                    )
                }
            }.toString()
}
