/*
 * Describes a mutation event for Gson, listing added, removed and attribute-changed nodes.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class MutationData(
    @field:SerializedName("adds")
    private val adds: List<TreeNodeRef>,
    @field:SerializedName("removes")
    private val removes: ArrayList<RemovedNode>,
    @field:SerializedName("attributes")
    private val attributes: ArrayList<SerializedNode>
) {
    @SerializedName("source")
    private val source: Int = RecordEventType.Mutation.getId()

    @SerializedName("texts")
    private val texts: List<Any> = emptyList()

    @SerializedName("isAttachIframe")
    private val attachIframe: Boolean? = null
}
