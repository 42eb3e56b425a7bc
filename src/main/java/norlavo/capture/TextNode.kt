package norlavo.capture

import com.google.gson.annotations.SerializedName

internal class TextNode(
    @field:SerializedName(
        "textContent",
    ) private var textContent: String,
    viewId: Int,
) : SerializedNode(
    viewId,
    NodeType.Text.value,
) {
    /**
     * Starts as true and is never changed in this class.
     */
    @SerializedName("isStyle")
    private var isStyle: Boolean? = true
}
