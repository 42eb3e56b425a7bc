/*
 * Base shape of every recorded event. Gson writes each property under its SerializedName, and the
 * class is open so that specific events can extend it.
 */
package norlavo

import com.google.gson.annotations.SerializedName

/**
 * An rrweb event: its type code, time, data and delay.
 */
open class RREvent(
    @SerializedName("type") val type: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("data") val data: Any,
    delay: Long?,
) {
    @SerializedName("delay")
    val delay: Long? = delay
}
