package norlavo

import kj.c_2

internal class MutationData(
    @field:c_2("adds")
    private val adds: List<TreeNodeRef>,
    @field:c_2("removes")
    private val removes: ArrayList<RemovedNode>,
    @field:c_2("attributes")
    private val attributes: ArrayList<SerializedNode>
) {
    /**
     * source is always Mutation, texts always empty and attachIframe always null.
     */
    @c_2("source")
    private val source: Int = RecordEventType.Mutation.getId()

    @c_2("texts")
    private val texts: List<Any> = emptyList()

    @c_2("isAttachIframe")
    private val attachIframe: Boolean? = null
}
