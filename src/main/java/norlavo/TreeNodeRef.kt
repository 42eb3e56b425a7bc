package norlavo

/**
 * A node together with the ids of its parent and next node.
 */
internal class TreeNodeRef(
    @field:com.google.gson.annotations.SerializedName("node") private val node: EventHeader,
    @field:com.google.gson.annotations.SerializedName("parentId") private val parentId: Int?,
    @field:com.google.gson.annotations.SerializedName("nextId") private val nextId: Int?,
)
