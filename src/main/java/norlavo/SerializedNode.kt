/*
 * Node shape for Gson, written with the JSON keys "id" and "attributes".
 */
package norlavo

import com.google.gson.annotations.SerializedName

@Suppress("UNUSED_PARAMETER")
internal class SerializedNode(
    @SerializedName("id")
    private val nodeId: Int,
    @SerializedName("attributes")
    private val attributes: MutableMap<String, Any?>,
)
