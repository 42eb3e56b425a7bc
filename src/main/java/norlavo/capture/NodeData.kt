package norlavo.capture

import com.google.gson.annotations.SerializedName
import norlavo.EventHeader

internal typealias ReplayNode = EventHeader

/**
 * The document node of a full snapshot, holding the page's top node.
 */
internal class NodeData(
    id: Int,
    @SerializedName("childNodes") private val childNodes: List<ReplayNode>,
) : EventHeader(id, NodeType.Document.value)
