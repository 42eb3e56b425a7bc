/*
 * Holds an id and an attribute map, which Gson serialises under the keys id and attributes.
 */
package norlavo.capture

import com.google.gson.annotations.SerializedName

internal class EventAttributes(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("attributes")
    private val attributes: Map<String, Any?>,
)
