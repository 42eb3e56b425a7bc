/*
 * One removed node of an rrweb mutation, identified by its id and its optional parent id.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class RemovedNode(
    @SerializedName("parentId") private val parentId: Int?,
    @SerializedName("id") private val id: Int,
)
