/*
 * Constructor values (geometry, transform, flags and imageData) take part in data-class equality;
 * children and the background color live in body fields that equals ignores. content() pairs a
 * copy with the color, so comparing content sees a color change but not a child change. imageData
 * is a var that is filled after construction, once the node's pixels are rendered.
 */
package norlavo

import android.graphics.Matrix

/**
 * One recorded view or layout node with its children; TreeDiff compares two trees of these and
 * MobileNodeHtmlMapper turns them into element nodes.
 */
data class DiffItem(
    val id: Int,
    val className: String,
    /**
     * amp-block: the node is kept, its children are dropped and it shows the placeholder style.
     */
    val isBlocked: Boolean,
    val viewType: String,
    val x: Int,
    val y: Int,
    val z: Float = 0f,
    val width: Int,
    val height: Int,
    val dx: Int = 0,
    val dy: Int = 0,
    val matrix: Matrix? = null,
    val accessibilityTag: String?,
    val clipChildren: Boolean = false,
    val density: Float? = null,
    val alpha: Float = 1f,
    var imageData: String? = null,
) {
    private val childItems = mutableListOf<DiffItem>()
    private var color: Int? = null
    /**
     * Per-capture state outside equality; NorlaVo reads its bitmapRendering to fill imageData.
     */
    internal val renderState = TransientProps()

    fun addChild(child: DiffItem) {
        childItems.add(child)
    }

    fun setBackgroundColor(color: Int) {
        this.color = color
    }

    /**
     * The id as the attribute value and diff key.
     */
    fun id() = "$id"
    fun children(): List<DiffItem> = childItems

    /**
     * Everything but the children, so a changed child does not mark its parent as changed.
     */
    fun content() = listOf(copy(), color)
    fun backgroundColor() = color
    fun opacity() = "$alpha"
    fun resourceName(): String? = null
    fun handler(): String? = null
}
