/*
 * Models an element node for Gson output, with its tag name, attributes, child nodes and optional
 * flags; the node type is always the Element value of NodeType.
 */
package norlavo

import com.google.gson.annotations.SerializedName
import norlavo.capture.NodeType

class ElementNode(
    id: Int,
    tagName: String,
    attributes: Map<String, Any?> = emptyMap(),
    childNodes: List<EventHeader>
) : EventHeader(id, NodeType.Element.value) {
    @SerializedName("tagName")
    var tagName: String = tagName

    @SerializedName("attributes")
    var attributes: Map<String, Any?> = attributes

    @SerializedName("childNodes")
    val childNodes: List<EventHeader>

    @SerializedName("isSVG")
    var svg: Boolean? = null

    @SerializedName("needBlock")
    var needBlock: Boolean? = null

    @SerializedName("isCustom")
    var custom: Boolean? = null

    /**
     * childNodes is a val declared without an initializer, so this init block is where it gets its
     * one value.
     */
    init {
        this.childNodes = childNodes
    }

    companion object {
        @JvmStatic
        var nextId: Int = 0

        @JvmStatic
        var schemaVersion: Int = 2
    }
}
