package norlavo.capture

import yi.c_2

internal class TextNode(
    @field:c_2(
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
    @c_2("isStyle")
    private var isStyle: Boolean? = true
}
