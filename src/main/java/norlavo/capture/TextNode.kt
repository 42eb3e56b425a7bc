/*
 * Text node for Gson serialization: the text goes under "textContent", "isStyle" defaults to true,
 * and the header carries the viewId and the Text node type.
 */
package norlavo.capture

import com.google.gson.annotations.SerializedName
import norlavo.EventHeader

internal class TextNode(
    @field:SerializedName(
        "textContent",
    ) private var textContent: String,
    viewId: Int,
) : EventHeader(
    viewId,
    NodeType.Text.value,
) {
    @SerializedName("isStyle")
    private var isStyle: Boolean? = true
}
