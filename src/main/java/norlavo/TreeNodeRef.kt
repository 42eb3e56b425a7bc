package norlavo

/**
 * A node together with the ids of its parent and next node.
 */
internal class TreeNodeRef(
    @field:kj.c_2("node") private val node: EventHeader,
    @field:kj.c_2("parentId") private val parentId: Int?,
    @field:kj.c_2("nextId") private val nextId: Int?,
)
