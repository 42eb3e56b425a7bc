package norlavo

import com.google.gson.annotations.SerializedName

// The source is fixed for our touch events and is defined in the rrweb
// protocol
internal class PointerPositionsPayload(
    @SerializedName("positions") private val positions: List<PointerPosition>,
) {
    /**
     * Always the TouchMove id, whatever the positions hold.
     */
    @SerializedName("source")
    private val source = RecordEventType.TouchMove.id
}
