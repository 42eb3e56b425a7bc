package norlavo

import kj.c_2

class ElementNode(
    id: Int,
    tagName: String,
    attributes: Map<String, Any> = emptyMap(),
    childNodes: List<EventHeader>
) : EventHeader(id, NodeType.Element.getId()) {
    @c_2("tagName")
    var tagName: String = tagName

    @c_2("attributes")
    var attributes: Map<String, Any> = attributes

    @c_2("childNodes")
    val childNodes: List<EventHeader>

    /**
     * These flags stay null unless set after construction.
     */
    @c_2("isSVG")
    var svg: Boolean? = null

    @c_2("needBlock")
    var needBlock: Boolean? = null

    @c_2("isCustom")
    var custom: Boolean? = null

    init {
        this.childNodes = childNodes
    }

    /**
     * Shared by every instance; nextId starts at 0 and schemaVersion at 2.
     */
    companion object {
        @JvmStatic
        var nextId: Int = 0

        @JvmStatic
        var schemaVersion: Int = 2
    }
}
