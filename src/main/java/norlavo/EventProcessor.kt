/*
 * process routes each event by type. Events without data are dropped. Incremental snapshots are
 * passed on with their ids remapped, except viewport resizes, which are dropped. Custom and plugin
 * events pass unchanged, and every other type is dropped. One id table serves all calls, so a
 * given embedded id keeps mapping to the same recording id until cancelProcessing clears the
 * table.
 */
package norlavo

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import norlavo.internal.embedded.EmbeddedEvent

/**
 * Puts the rrweb events of an embedded view under its iframe node: the view's full snapshot
 * becomes a mutation adding its document to the iframe node, and its node ids are replaced by
 * ids of the recording, as rrweb does for cross-origin iframes.
 */
internal class EventProcessor(private val iframeNodeId: Int) {
    val gson = Gson()

    private val nodeIds = HashMap<Int, Int>()

    /**
     * Returns null for the events the embedded view cannot send into the recording: its meta,
     * load and viewport events.
     */
    fun process(event: EmbeddedEvent): RREvent? {
        val data = event.data ?: return null
        return when (event.type) {
            EventType.FullSnapshot.value -> {
                val node = data.getAsJsonObject("node")
                remapIds(node)
                val add = JsonObject()
                add.addProperty("parentId", iframeNodeId)
                add.add("nextId", JsonNull.INSTANCE)
                add.add("node", node)
                val mutation = JsonObject()
                mutation.addProperty("source", RecordEventType.Mutation.getId())
                mutation.add("adds", JsonArray().apply { add(add) })
                mutation.add("removes", JsonArray())
                mutation.add("texts", JsonArray())
                mutation.add("attributes", JsonArray())
                // isAttachIframe tells rrweb that the add is an iframe's document being attached,
                // not ordinary new nodes.
                mutation.addProperty("isAttachIframe", true)
                RREvent(EventType.IncrementalSnapshot.value, event.timestamp, mutation, null)
            }
            EventType.IncrementalSnapshot.value -> {
                if (data.get("source")?.asInt == RecordEventType.ViewportResize.getId()) return null
                remapIds(data)
                RREvent(event.type, event.timestamp, data, null)
            }
            EventType.Custom.value, EventType.Plugin.value -> RREvent(event.type, event.timestamp, data, null)
            else -> null
        }
    }

    /**
     * Forgets the id map, for a new page or a stopped recorder.
     */
    fun cancelProcessing() {
        synchronized(nodeIds) { nodeIds.clear() }
    }

    private fun remapIds(element: JsonElement?) {
        when (element) {
            is JsonArray -> element.forEach { remapIds(it) }
            is JsonObject -> for (entry in element.entrySet()) {
                val value = entry.value
                // Only numeric values under the id keys are replaced; every other value is walked
                // for nested ids, including objects and arrays.
                if (entry.key in ID_KEYS && value is JsonPrimitive && value.isNumber) {
                    // Example: the first time embedded id 5 is seen, it gets the next counter
                    // value, say 120; every later 5, in a parentId or nextId too, becomes 120. The
                    // lock is held for each lookup, so a concurrent clear is not interleaved with
                    // getOrPut.
                    entry.setValue(JsonPrimitive(synchronized(nodeIds) { nodeIds.getOrPut(value.asInt) { NorlaVoCounters.next() } }))
                } else {
                    remapIds(value)
                }
            }
            else -> Unit
        }
    }

    private companion object {
        val ID_KEYS = setOf("id", "parentId", "nextId", "previousId", "rootId")
    }
}
