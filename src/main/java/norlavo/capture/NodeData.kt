package norlavo.capture

import com.google.gson.annotations.SerializedName
import norlavo.EventHeader

/**
 * The document node of a full snapshot, holding the page's top node.
 */
internal class NodeData(
    id: Int,
    @SerializedName("childNodes") private val childNodes: List<EventHeader>,
) : EventHeader(id, NodeType.Document.value)
