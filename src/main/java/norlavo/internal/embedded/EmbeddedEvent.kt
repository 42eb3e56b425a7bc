package norlavo.internal.embedded

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * An rrweb event as an embedded view (a WebView page, a Flutter view) sends it.
 */
internal class EmbeddedEvent(
    @SerializedName("type") val type: Int,
    @SerializedName("data") val data: JsonObject?,
    @SerializedName("timestamp") val timestamp: Long,
)
