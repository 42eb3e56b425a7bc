/*
 * Converts captured MobileNode trees into MobileNodeRecord entries whose attribute maps carry
 * inline CSS, and builds per-class CSS rules for background images. buildNode walks the tree and
 * calls buildNodeStyle for each node. buildNodeStyle encodes any background image, adds its class
 * name to the node and appends an ImageContent to the shared list. buildImageCss turns an encoded
 * image and a class name into a rule. mapToCss and pairsToCss serialize property maps into
 * declaration strings.
 */
package norlavo.capture

internal class CssStyleBuilder {
    companion object {
        /**
         * Builds the CSS rule that shows the encoded WebP image as the background of [identifier].
         */
        fun buildImageCss(
            encodedImage: WebpImage,
            identifier: String,
        ): String {
            // A flex layout with a contained, non-repeated background centers the image within the
            // element.
            val baseCss =
                pairsToCss(
                    "display" to "flex",
                    "align-items" to "stretch",
                    "justify-content" to "center",
                    "background-size" to "contain",
                    "background-repeat" to "no-repeat",
                )
            val supportVectorStyles = mutableListOf<String>()
            // Only image data equal to the fixed image-icon SVG address gets an extra light blue
            // background.
            if (encodedImage.data ==
                "https://static.replay.example/onenav/static/img/image-icon.svg"
            ) {
                supportVectorStyles.add(
                    pairsToCss(
                        "background" to "#ebf5ff",
                    ),
                )
            }
            val extraStyles = supportVectorStyles.joinToString("\n")

            // Declarations from pairsToCss carry no spaces, so identifier bg-1 gives ".bg-1 {
            // background-image: url(data:image/webp;base64,…);
            // display:flex;align-items:stretch;…background-repeat:no-repeat; }".
            return ".$identifier { " +
                "background-image: url(data:image/webp;base64,${encodedImage.data}); $baseCss " +
                "$extraStyles" +
                "}"
        }

        /**
         * These are appended last to a placeholder node's style, so they override the node's own
         * background and border values.
         */
        val placeholderStyles: Map<String, Any> =
            mapOf(
                "background-color" to "#DEDFE2",
                "background-image" to
                    "url(https://static.replay.example/onenav/static/img/image-not-supported.svg)",
                "background-size" to "clamp(64px, 20%, 80%)",
                "background-repeat" to "no-repeat",
                "background-position" to "center",
                "border" to "dotted",
                "border-width" to "2px",
                "border-color" to "red",
            )

        /**
         * Each non-null value gets unit appended, and null values are dropped; iteration order
         * fixes declaration order. For example, {width=10, top=null} with "px" gives
         * "width:10px;".
         */
        @Suppress("ktlint:standard:function-naming")
        fun mapToCss(
            map: Map<String, Any?>,
            unit: String,
        ): String =
            buildString {
                map.forEach { (property, value) ->
                    value?.let {
                        append("$property:$it$unit;")
                    }
                }
            }

        /**
         * Converts a list of vararg property-value pairs to a CSS inline style string.
         * Null values are omitted. The caller is responsible for all unit suffixes.
         *
         * Example:
         *   pairsToCss("display" to "flex", "width" to width?.let { "${it}px" })
         *   → "display:flex;width:100px;"
         */
        @Suppress("ktlint:standard:function-naming")
        fun pairsToCss(vararg pairs: Pair<String, String?>): String =
            if (pairs.isEmpty()) {
                ""
            } else {
                // The LinkedHashMap keeps argument order; a repeated property keeps its first
                // position but takes its last value.
                mapToCss(pairs.toMap(LinkedHashMap()), "")
            }

        /**
         * Returns the element's attribute map, whose "style" entry holds the combined inline CSS.
         * As a side effect, it appends any background image to imageContent.
         */
        fun buildNodeStyle(
            node: MobileNode,
            imageContent: ArrayList<ImageContent>,
        ): Map<String, Any?> {
            val supportClass = mutableListOf<String>()
            // A null color stays null, so mapToCss drops it.
            val backgroundColor = (node.backgroundColor())?.let { Hex.fromColor(it) }
            val attributeMap =
                mutableMapOf<String, Any?>(
                    "background-color" to backgroundColor,
                    "opacity" to node.alpha(),
                )
            // Records whether offsets were applied; this chooses clip-path over overflow below.
            var clipped = false

            // Offsets are undone with negative margins, e.g. offsets (5, 10) give margin-left -5px
            // and margin-top -10px.
            if (node.offsetX() != 0 || node.offsetY() != 0) {
                clipped = true
                attributeMap["margin-top"] = "${-node.offsetY()}px"
                attributeMap["margin-left"] = "${-node.offsetX()}px"
            }

            if (node.zoom() != null) {
                attributeMap["zoom"] = node.zoom().toString()
            }

            if (node.clipsToBounds()) {
                if (clipped) {
                    // With offsets, the clip box starts at the offset. For example, offsets (5,
                    // 10) with a 100x50 clip give xywh(5px 10px 100px 50px).
                    attributeMap["clip-path"] =
                        "xywh(${node.offsetX()}px ${node.offsetY()}px ${node.clipWidth()}px ${node.clipHeight()}px)"
                } else {
                    // Without offsets, the element's own box is the clip region.
                    attributeMap["overflow"] = "clip"
                }
            }

            // With every radius null, this map contributes no declarations.
            val border =
                mapOf(
                    "border-top-left-radius" to null,
                    "border-top-right-radius" to null,
                    "border-bottom-right-radius" to null,
                    "border-bottom-left-radius" to null,
                )

            val style =
                pairsToCss(
                    "position" to "absolute",
                    "left" to "${node.left()}px",
                    "top" to "${node.top()}px",
                    "width" to "${node.width()}px",
                    "height" to "${node.height()}px",
                )

            // Z-index is built but not added to the style
            if (node.zIndex() != 0.toFloat()) {
                ("z-index" to node.zIndex()).toString()
            }

            // A non-identity matrix becomes a CSS transform
            val transform: MutableMap<String, String> = mutableMapOf()
            val matrix = node.transformMatrix()
            if (matrix != null && !matrix.isIdentity) {
                var values = FloatArray(9)
                // getValues fills the 3x3 matrix row by row. CSS matrix(a, b, c, d, e, f) expects
                // scaleX, skewY, skewX, scaleY, transX, transY, hence indices 0, 3, 1, 4, 2, 5.
                matrix.getValues(values)

                (
                    "transform" to
                        "matrix(${values[0]}, ${values[3]}, ${values[1]}, ${values[4]}, ${values[2]}, ${values[5]})"
                ).let { (k, v) -> transform[k] = v }
                ("transform-origin" to "0 0").let { (k, v) -> transform[k] = v }
            }

            // Background image, referenced through a generated class
            node.backgroundImage()?.let {
                val image = ImageEncoder.encode(it)
                // The class name is derived from the encoded image's hash.
                val className = "bg-${image.hash}"
                supportClass.add(className)
                // The caller receives the encoded image and its class name through imageContent.
                imageContent.add(ImageContent(image, className))
                ("background-repeat" to "no-repeat").let { (k, v) -> transform[k] = v }

                ("background-position" to "center").let { (k, v) -> transform[k] = v }
                ("background-size" to "100% 100%").let { (k, v) -> transform[k] = v }
            }
            // The order is geometry, transform, border, attributes, then placeholder. For a
            // repeated property CSS applies the later declaration, so a placeholder's
            // background-color replaces the node's.
            val finalStyleString =
                style +
                    mapToCss(transform, "") +
                    mapToCss(border, "px") +
                    mapToCss(attributeMap, "") +
                    if (node.isPlaceholder()) {
                        mapToCss(placeholderStyles, "")
                    } else {
                        ""
                    }

            // Both id and mobile-id hold the node id. The resource name passes through three
            // sanitizer replacements in turn and stays null when absent.
            var resultArrayList =
                mapOf(
                    "id" to node.nodeId(),
                    "style" to finalStyleString,
                    "data-view-class" to node.viewClassName(),
                    "mobile-id" to node.nodeId(),
                    "data-resource-name" to
                        node.resourceName()
                            ?.let { ResourceNameSanitizer.sensitiveLetters.replace(it, ResourceNameSanitizer.replacement) }
                            ?.let { ResourceNameSanitizer.sensitiveNumSequences.replace(it, ResourceNameSanitizer.replacement) }
                            ?.let { ResourceNameSanitizer.emailLikeRegex.replace(it, ResourceNameSanitizer.replacement) },
                )

            // Iframe elements also get sandbox and scrolling attributes.
            if (node.tagName() == "iframe") {
                resultArrayList =
                    resultArrayList +
                    mapOf(
                        "sandbox" to "allow-same-origin",
                    )
                resultArrayList =
                    resultArrayList +
                    mapOf(
                        "scrolling" to "no",
                    )
            }

            // Classes go space-separated into one attribute, which is added only when a background
            // image produced a class.
            if (supportClass.isNotEmpty()) {
                resultArrayList =
                    resultArrayList +
                    mapOf(
                        "class" to supportClass.joinToString(" "),
                    )
            }

            // data-handler is added only for a non-null handler.
            return node.handler()?.let { resultArrayList + mapOf("data-handler" to it) } ?: resultArrayList
        }
    }

    /**
     * Every node in the built tree adds its images to the same imageContent list.
     */
    fun buildNode(
        node: MobileNode,
        imageContent: ArrayList<ImageContent>,
        isRoot: Boolean,
    ): MobileNodeRecord {
        val childArray = ArrayList<MobileNodeRecord>()
        // Children are built only when isRoot is true, and each child is passed true. So a root
        // call builds the whole subtree, while a non-root call yields an empty child list.
        if (isRoot && node.children().isNotEmpty()) {
            node.children().forEach { child ->
                childArray.add(buildNode(child, imageContent, true))
            }
        }
        return MobileNodeRecord(
            idNumber = node.numericId(),
            className = node.tagName(),
            style = buildNodeStyle(node, imageContent),
            nestedChildren = childArray,
        )
    }
}
