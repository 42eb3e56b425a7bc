/*
 * Wraps a diagnostics snapshot under a tag, which defaults to "debug-info", for Gson
 * serialization.
 */
package norlavo.capture

import com.google.gson.annotations.SerializedName

internal data class DebugInfoWrapper(
    @SerializedName("tag") private val tag: String = "debug-info",
    @SerializedName("payload") private val payload: DiagnosticsSnapshot,
) {
    override fun toString(): String = "RRCustomData(tag=$tag, payload=$payload)"
}
