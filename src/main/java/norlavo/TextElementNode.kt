package norlavo

import com.google.gson.annotations.SerializedName
import norlavo.capture.NodeType

/**
 * Node representing a text element.
 */
internal class TextElementNode(
    @SerializedName("textContent")
    private var textContent: String,
    id: Int
) : EventHeader(id, NodeType.Text.value) {
    /**
     * Indicates whether the element is part of the `<style>` tag.
     */
    @SerializedName("isStyle")
    private var isStyle: Boolean? = true
}
