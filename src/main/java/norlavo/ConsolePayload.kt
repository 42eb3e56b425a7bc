/*
 * Holds a console entry's level and its payload strings for Gson, with a toString that labels it
 * RRConsolePayload.
 */
package norlavo

import com.google.gson.annotations.SerializedName

data class ConsolePayload(
    @field:SerializedName("level") val level: String,
    @field:SerializedName("payload") val payload: List<String>
) {
    override fun toString(): String {
        return "RRConsolePayload(level=$level, payload=$payload)"
    }
}
