/*
 * Turns a tree of DiffItem nodes into ElementNode trees whose attributes carry absolutely
 * positioned inline CSS. toHtmlNode recurses depth-first and builds a node's children before its
 * own attributes, so image assets are added to the shared list in post-order. mobileNodeAttributes
 * builds the style string from position and size, transform matrix, image background, radii,
 * layout and placeholder styles. Image nodes get a hashed "bg-" class recorded with the image, and
 * backgroundImageCss builds a class rule from an encoded image and an identifier.
 */
package norlavo

import android.graphics.Matrix

/**
 * Converts MobileNodes to an HtmlNode data structure.
 */
@Suppress("TooManyFunctions")
internal class MobileNodeHtmlMapper {
    companion object {
        /**
         * Placeholder look for blocked nodes; it is appended last, so its background-color
         * overrides the node's own.
         */
        private val defaultStyles: Map<String, String> = mapOf(
            "background-color" to "#DEDFE2",
            "background-image" to "url(https://static.amplitude.com/onenav/static/img/image-not-supported.svg)",
            "background-size" to "clamp(64px, 20%, 80%)",
            "background-repeat" to "no-repeat",
            "background-position" to "center",
            "border" to "dotted",
            "border-width" to "2px",
            "border-color" to "red",
        )

        // Converts a style map [mapOf("axis-name" to "value")] into a css style string
        // "axis-name:value<suffix>;", skipping null values
        fun styleMapToCss(
            styles: Map<String, Any?>,
            suffix: String,
        ): String {
            // Keeps the map's iteration order; for example mapOf("a" to 1, "b" to null) with
            // suffix "px" gives "a:1px;".
            return styles.toList().fold("") { chunk, s ->
                if (s.second != null) chunk + "${s.first}:${s.second}$suffix;" else chunk
            }
        }

        /**
         * Embeds the payload's data as a webp base64 data URL, so the data must already be
         * base64-encoded webp.
         */
        fun backgroundImageCss(
            encodedImage: ImagePayload,
            identifier: String,
        ): String {
            val styles =
                pairsToCss(
                    "display" to "flex",
                    "align-items" to "stretch",
                    "justify-content" to "center",
                    "background-size" to "contain",
                    "background-repeat" to "no-repeat",
                )

            // Empty unless the payload's data equals one fixed icon URL string; in that case a
            // light background declaration is added.
            val other =
                buildList {
                    if (encodedImage.data == "https://static.amplitude.com/onenav/static/img/image-icon.svg") {
                        add(pairsToCss("background" to "#ebf5ff"))
                    }
                }.joinToString("\n")

            // For identifier "bg-ab" this gives ".bg-ab { background-image:
            // url(data:image/webp;base64,...); display:flex;... }".
            return ".$identifier { background-image: url(data:image/webp;base64,${encodedImage.data}); $styles $other}"
        }

        /**
         * An empty call returns "" directly; with duplicate keys, toMap keeps the last value.
         */
        fun pairsToCss(vararg styles: Pair<String, String>): String {
            return if (styles.isNotEmpty()) {
                styleMapToCss(styles.toMap(), "")
            } else {
                ""
            }
        }

        @Suppress("LongMethod")
        fun mobileNodeAttributes(
            mobileNode: DiffItem,
            imageContent: ArrayList<ImageAsset>,
        ): Map<String, String?> {
            // Only image nodes add a class here; the list becomes the "class" attribute.
            val classes = mutableListOf<String>()

            var element: Map<String, String?>
            // Null entries, such as a missing background color, are dropped later by
            // styleMapToCss.
            val layout =
                mutableMapOf<String, String?>(
                    "background-color" to mobileNode.backgroundColor()?.let { toCssColor(it) },
                    "opacity" to mobileNode.opacity(),
                )

            // Margins negate the offset. For example, x=10, y=-4 gives margin-top "4px" and
            // margin-left "-10px".
            val hasOffsets =
                if (mobileNode.dx != 0 || mobileNode.dy != 0) {
                    layout["margin-top"] = "${-mobileNode.dy}px"
                    layout["margin-left"] = "${-mobileNode.dx}px"
                    true
                } else {
                    false
                }

            if (mobileNode.density != null) {
                layout["zoom"] = "${mobileNode.density}"
            }

            // With offsets, the clip rectangle starts at (dx, dy); for dx=10, dy=-4 and a 100x50
            // node it is "xywh(10px -4px 100px 50px)".
            if (mobileNode.clipChildren) {
                if (hasOffsets) {
                    // clip to the visible area when the node is offset
                    layout["clip-path"] = "xywh(${mobileNode.dx}px ${mobileNode.dy}px ${mobileNode.width}px ${mobileNode.height}px)"
                } else {
                    layout["overflow"] = "clip"
                }
            }

            // Non-null values here get a "px" suffix; while every value is null, this map adds
            // nothing to the style.
            val otherAttrs =
                mutableMapOf(
                    "border-top-left-radius" to null,
                    "border-top-right-radius" to null,
                    "border-bottom-right-radius" to null,
                    "border-bottom-left-radius" to null,
                )

            var style =
                pairsToCss(
                    "position" to "absolute",
                    "left" to "${mobileNode.x}px",
                    "top" to "${mobileNode.y}px",
                    "width" to "${mobileNode.width}px",
                    "height" to "${mobileNode.height}px",
                )

            val additionalStyle =
                mutableMapOf<String, String>().apply {
                    mobileNode.matrix?.let {
                        // Identity matrices emit no transform at all.
                        if (!it.isIdentity) {
                            // extract the matrix values
                            val valueArray = FloatArray(9) { 0F }
                            // getValues fills the 3x3 matrix row by row. Indices 0,3,1,4,2,5
                            // reorder it into CSS matrix(a,b,c,d,e,f), and the perspective row is
                            // dropped. For example, a translate of (5,7) gives "matrix(1.0, 0.0,
                            // 0.0, 1.0, 5.0, 7.0)".
                            it.getValues(valueArray)

                            plusAssign(
                                "transform" to
                                    "matrix(" +
                                    "${valueArray[0]}, " + // scale X
                                    "${valueArray[3]}, " +
                                    "${valueArray[1]}, " +
                                    "${valueArray[4]}, " + // scale Y
                                    "${valueArray[2]}, " +
                                    "${valueArray[5]}" +
                                    ")",
                            )
                            // Applies the matrix about the element's top-left corner instead of
                            // CSS's default centre.
                            plusAssign("transform-origin" to "0 0")
                        }
                    }

                    mobileNode.imageData?.let {
                        // The class name derives from the image hash, and the same identifier is
                        // stored with the image in imageContent.
                        val hashed = ImageHasher.hash(it)
                        val identifier = "bg-${hashed.hash}"
                        classes.add(identifier)
                        imageContent.add(ImageAsset(hashed, identifier))

                        plusAssign("background-repeat" to "no-repeat")
                        plusAssign("background-position" to "center")
                        // if the image and the view size don't match,
                        // scale it so that they at least take the same real estate
                        plusAssign("background-size" to "100% 100%")
                    }
                }

            // The order is additional, radius, layout, then placeholder styles; a later
            // declaration of the same property wins in CSS.
            style += styleMapToCss(additionalStyle, "")
            style += styleMapToCss(otherAttrs, "px")
            style += styleMapToCss(layout, "")

            if (mobileNode.isBlocked) {
                style += styleMapToCss(defaultStyles, "")
            }

            // Replaces '.', ':' and '/' with '-', for example "com.app:id/button" becomes
            // "com-app-id-button"; a null resource name stays null.
            val cssClass =
                mobileNode.resourceName()?.replace("\\.".toRegex(), "-")?.replace(":".toRegex(), "-")?.replace(
                    "/".toRegex(),
                    "-",
                )

            element =
                mutableMapOf(
                    "id" to mobileNode.id(),
                    "style" to style,
                    "data-view-class" to mobileNode.className,
                    "mobile-id" to mobileNode.id(),
                    "data-resource-name" to cssClass,
                )

            // Iframe elements also get sandbox and scrolling attributes.
            if (mobileNode.viewType == "iframe") {
                element = element +
                    ("sandbox" to "allow-same-origin") +
                    ("scrolling" to "no")
            }

            if (classes.isNotEmpty()) {
                element = element + ("class" to classes.joinToString(" "))
            }

            // A null handler adds no data-handler attribute.
            if (mobileNode.handler() != null) {
                element = element + ("data-handler" to mobileNode.handler())
            }
            return element
        }
    }

    /**
     * With includeChildren false the result has no children; recursive calls always pass true, so
     * the whole subtree is converted.
     */
    fun toHtmlNode(
        mobileNode: DiffItem,
        images: ArrayList<ImageAsset>,
        includeChildren: Boolean = true,
        attributes: MutableMap<Int, Map<String, String?>>?,
    ): ElementNode {
        var children = ArrayList<ElementNode>()

        // Children are converted before this node's attributes, so descendants' images come
        // earlier in images.
        if (includeChildren && mobileNode.children().isNotEmpty()) {
            for (child in mobileNode.children()) {
                children.add(toHtmlNode(child, images, true, attributes))
            }
        }

        val attrs = mobileNodeAttributes(mobileNode, images)
        // Records the attributes keyed by node id when a map is given; a repeated id overwrites
        // the earlier entry.
        attributes?.put(mobileNode.id, attrs)

        val node =
            ElementNode(
                mobileNode.id,
                mobileNode.viewType,
                attrs,
                children,
            )
        return node
    }
}
