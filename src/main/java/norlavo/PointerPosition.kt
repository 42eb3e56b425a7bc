/*
 * One pointer sample of a move event, which Gson writes under the rrweb position field names.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class PointerPosition(
    @SerializedName("x") private val x: Int,
    @SerializedName("y") private val y: Int,
    @SerializedName("id") private val id: Int,
    @SerializedName("timeOffset") private val timeOffset: Long,
)
