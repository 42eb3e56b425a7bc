/*
 * Turns one Compose layout node into a DiffItem, links it under its parent item, and returns the
 * child input nodes still to be visited. The modifier chain is read once to collect alpha, scroll
 * offsets, mask tag, layoutId label, keyboard type and text-ness. These values decide blocking,
 * masking and whether a LayerSnapshot is built from the node's draw modifiers. The list of
 * modifier hashes saved per layout node in NodeDataCache lets a later pass notice changes and
 * reuse the snapshot stored in the capture's node cache. Each child receives this node as parent,
 * together with its offset and keyboard type, so the caller's traversal carries state downward.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package norlavo

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifier
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.InteroperableComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.input.KeyboardType
import logging.Logger
import norlavo.capture.EmptyPair
import norlavo.config.MaskLevel

/**
 * Mapper that handles the core logic of converting Compose hierarchy nodes to wireframes
 */
internal class ComposeHierarchyMapper(
    private val logger: DelegatingLogger,
    private val viewCache: PixelCopyCapture,
    private val nodeCache: NodeDataCache,
) {
    /**
     * Builds the item from bounds and modifier data, caches modifier hashes, and may attach a draw
     * snapshot. Blocked and interop nodes return early, before their children are listed.
     */
    @OptIn(InternalComposeUiApi::class)
    @Suppress("ReturnCount", "LongMethod")
    fun mapHierarchyNode(hierarchyNode: ComposeInputNode): Pair<DiffItem?, List<InputNode>> {
        val layoutNode = hierarchyNode.layoutNode
        // Detached, unplaced or zero-sized nodes yield the shared empty pair and are not added to
        // the parent.
        if (!layoutNode.isAttached || !layoutNode.isPlaced || layoutNode.width <= 0 || layoutNode.height <= 0) {
            return EmptyPair.EMPTY as Pair<DiffItem?, List<InputNode>>
        }

        // The key is the identity hash of the node, so the same LayoutNode instance keeps its id
        // across passes; a node seen for the first time takes the next counter value.
        val nodeId = viewCache.viewIds.getOrPut(
            System.identityHashCode(layoutNode),
            { NorlaVoCounters.next() },
        )
        val parentItem = hierarchyNode.parentItem
        // The order of this list matters: it is later paired by index with the reflected modifier
        // node chain.
        val modifierNodes = layoutNode.getModifierInfo()

        val layoutNodeBounds = layoutNode.coordinates.boundsInParent()
        // When modifiers exist, the first modifier's coordinates give the bounds, and the
        // difference from the layout bounds becomes the offset passed to the children.
        val coordinateBounds = if (modifierNodes.isNotEmpty()) {
            modifierNodes.firstOrNull()?.coordinates?.boundsInParent() ?: layoutNodeBounds
        } else {
            layoutNodeBounds
        }

        // Calculate offset based on bounds calculation: layoutNodeBounds relative to coordinateBounds
        val offset = layoutNodeBounds.topLeft - coordinateBounds.topLeft
        // Single-pass modifier processing with alpha multiplication
        val modifierDataList = mutableListOf<ModifierData>()
        // Starts from the parent's alpha and is multiplied by each graphicsLayer alpha. For
        // example, 0.5 × 0.8 × 0.5 = 0.2.
        var effectiveAlpha = parentItem.alpha
        // Properties extracted during single-pass
        var scrollX = 0
        // The axis is chosen per scroll modifier, so a later modifier on the same axis overwrites
        // an earlier value.
        var scrollY = 0
        var keyboardType: KeyboardType? = null
        var isTextElement = false
        // Becomes the item's className. It is also the nodeName of any composition.
        var identifier = "unknown"
        var tag: String? = null
        // The parent's tag is the fallback when no MaskModifierElement is found on this node.
        val name = parentItem.accessibilityTag

        // Each modifier adds one ModifierData entry, even when none of the branches below matches
        // it.
        modifierNodes.forEach { modifierNode ->
            val inspectable = modifierNode.modifier as? InspectableValue

            // Compute hash directly from modifier (same as modifierInfoEntry.modifier.hashCode())
            val modifierHash = modifierNode.modifier.hashCode()

            // Extract tag from any modifier
            if (tag == null && modifierNode.modifier is MaskModifierElement) {
                // Only the first MaskModifierElement in the chain sets the tag.
                tag = (modifierNode.modifier as MaskModifierElement).mode
            }

            // Handle graphicsLayer alpha + properties
            var graphicsLayerScope: GraphicsLayerScope? = null
            // A modifier that is not an InspectableValue has a null name here and matches no
            // branch.
            when (inspectable?.nameFallback) {
                "graphicsLayer" -> {
                    // If two elements share a name, associate keeps the last one.
                    val values = inspectable.inspectableElements.associate { it.name to it.value }
                    // Running the layer block on a new scope reads the alpha and translation it
                    // sets without touching the real layer.
                    val blockFunction = values["block"] as? (GraphicsLayerScope.() -> Unit)
                    if (blockFunction != null) {
                        val tempScope = GraphicsLayerScope()
                        blockFunction(tempScope)
                        graphicsLayerScope = tempScope
                    } else {
                        // Fallback to properties map
                        val tempScope = GraphicsLayerScope()
                        // Missing or non-Float values fall back to neutral settings: alpha 1
                        // leaves effectiveAlpha unchanged, and translation stays 0.
                        tempScope.alpha = values["alpha"] as? Float ?: 1f
                        tempScope.translationX = values["translationX"] as? Float ?: 0f
                        tempScope.translationY = values["translationY"] as? Float ?: 0f
                        graphicsLayerScope = tempScope
                    }
                }

                "TextStringSimpleElement" -> {
                    // A text element changes the mask decision: LIGHT and MEDIUM exclude it, and
                    // CONSERVATIVE masks it.
                    isTextElement = true
                }

                "layoutInScroll", "scroll" -> {
                    val properties = inspectable?.inspectableElements?.associate { it.name to it.value }
                    // A missing or non-Boolean isVertical counts as horizontal scrolling.
                    val isVertical = properties?.get("isVertical") as? Boolean ?: false
                    val scrollState = properties?.get("state") as? ScrollState
                    if (scrollState != null) {
                        if (isVertical) {
                            scrollY = scrollState.value
                        } else {
                            scrollX = scrollState.value
                        }
                    }
                }

                "semantics" -> {
                    // Editable text only marks the node as an input with Unspecified type, and
                    // only if no type is set yet. A CoreTextFieldSemanticsModifier later in the
                    // chain still replaces it.
                    if (keyboardType == null) {
                        val semanticsModifier = inspectable as? SemanticsModifier
                        val semanticsConfig = semanticsModifier?.semanticsConfiguration
                        val editableText = semanticsConfig?.getOrNull(SemanticsProperties.EditableText)
                        if (editableText != null) {
                            keyboardType = KeyboardType.Unspecified
                        }
                    }
                }

                "CoreTextFieldSemanticsModifier" -> {
                    // This branch sets the keyboard type unconditionally, overriding any earlier
                    // value from semantics.
                    val coreTextFieldSemanticsModifier = modifierNode.modifier as? CoreTextFieldSemanticsModifier
                    val imeOptions = coreTextFieldSemanticsModifier?.imeOptions
                    if (imeOptions != null) {
                        keyboardType = imeOptions.keyboardType
                    } else {
                        logger.warn("Unable to extract ImeOptions from CoreTextFieldSemanticsModifier")
                    }
                }

                "layoutId" -> {
                    // a non-string layout id resets the label
                    identifier = inspectable.valueOverride as? String ?: "unknown"
                }
            }
            // The hash in this entry is the value compared with the cached hash list further down.
            modifierDataList += ModifierData(modifierNode, modifierHash, inspectable, graphicsLayerScope)

            // Accumulate alpha
            graphicsLayerScope?.let {
                // Only graphicsLayer modifiers produce a scope, so other modifiers leave the alpha
                // unchanged.
                effectiveAlpha *= it.alpha
            }
        }

        // the tag is inherited from the parent when this node has none
        val tagValue = tag ?: name
        // The parent's offset shifts these bounds. For example, bounds left 10 with offset x 5
        // give x 15.
        val boundsWithOffset = (if (modifierNodes.isNotEmpty()) coordinateBounds else layoutNodeBounds)
            .translate(hierarchyNode.offset)

        // An "amp-block" tag, set here or inherited, blocks the node so none of its children are
        // visited.
        val isBlock = (tagValue == "amp-block")
        val androidView = (layoutNode as? InteroperableComposeUiNode)?.getInteropView()
        val androidX = boundsWithOffset.left
        val androidY = boundsWithOffset.top
        // The sizes are truncated: left 10.7 and right 50.2 give x 10 and width 39.
        val nodeData = DiffItem(
            id = nodeId,
            className = identifier,
            isBlocked = isBlock,
            viewType = "div",
            x = androidX.toInt(),
            y = androidY.toInt(),
            width = (boundsWithOffset.right - boundsWithOffset.left).toInt(),
            height = (boundsWithOffset.bottom - boundsWithOffset.top).toInt(),
            dx = scrollX,
            dy = scrollY,
            imageData = null,
            accessibilityTag = tagValue,
            density = null,
            alpha = effectiveAlpha,
        )

        // The node is attached to its parent even when it turns out empty.
        parentItem.addChild(nodeData)

        // if the nodeData is empty, there is no need to process its children
        if (nodeData.isBlocked) {
            return nodeData to emptyList()
        }

        // Returning here skips the hash cache update, the mask decision and draw capture for
        // interop nodes.
        if (androidView != null) {
            // interop Android view: its content is mapped as a view node
            return nodeData to listOf(HierarchyNode(androidView, nodeData, null))
        }

        // Check if modifier hash has changed (indicates content/modifier changes)
        val currentModifierHashes = modifierDataList.map { it.id }
        // getOrPut stores an empty list for a node seen for the first time. Such a node counts as
        // changed if it has any modifiers.
        val previousModifierHashes = nodeCache.map.getOrPut(layoutNode) { emptyList() }

        // The comparison depends on order, so reordered modifiers count as changed.
        val modifiersChanged = previousModifierHashes != currentModifierHashes
        if (modifiersChanged && logger.logMode <= Logger.LogMode.DEBUG) {
            // only log when a previously known hash differs or is gone
            val previousHashChanged = previousModifierHashes.indices.any { index ->
                index >= currentModifierHashes.size || previousModifierHashes[index] != currentModifierHashes[index]
            }
            // With previous [a, b] and current [a, b, c], nothing is logged. With previous [a, b]
            // and current [a], the missing index triggers the log.
            if (previousHashChanged) {
                logger.debug("Modifier hash changed for node: $nodeId, layoutInfo: $layoutNode, modifiers: ${modifierNodes.map { it.modifier }} ")
            }
        }
        if (modifiersChanged) {
            // add only when it changes
            nodeCache.map[layoutNode] = currentModifierHashes
        }

        // Read the head of the layout node's modifier node chain via reflection
        val nodeChain = try {
            // A missing field or any thrown error gives null. The node then has no chain nodes, so
            // no snapshot is built.
            LayoutNodeReflection.nodesField.value?.get(layoutNode)
        } catch (_: Throwable) {
            null
        }
        val headNode = if (nodeChain != null) {
            try {
                NodeChainReflection.headField.value?.get(nodeChain) as? Modifier.Node
            } catch (_: Throwable) {
                null
            }
        } else {
            null
        }
        // Follows child links from the head. The list is empty when the head is null.
        val modifierChainNodes = generateSequence(headNode) { it.child }.toList()

        // Create ModifierNodeData from the modifierDataList paired with the modifier node chain
        var containsDrawModifier = false
        // zip stops at the shorter list and pairs entries by position. Any later chain nodes are
        // not searched for draw modifiers.
        val modifierNodeDataList = modifierDataList.zip(modifierChainNodes) { entry, chainNode ->
            val drawModifier = findDrawModifierNode(chainNode)
            // Once one pair has a draw node, the flag stays true.
            containsDrawModifier = containsDrawModifier || drawModifier != null
            ModifierNodeData(entry, drawModifier)
        }

        // Inherit keyboard type from parent if not set on this node
        val effectiveKeyboardType = keyboardType ?: hierarchyNode.keyboardType

        // An explicit unmask or mask tag overrides the configured level.
        val isNodeMasked = when {
            (tagValue == "amp-unmask") -> false
            (tagValue == "amp-mask") -> true
            else -> when (viewCache.privacyConfig.maskLevel) {
                // LIGHT masks only phone, password, number-password and email inputs, and never
                // text elements.
                MaskLevel.LIGHT -> effectiveKeyboardType != null && !isTextElement && (
                    effectiveKeyboardType == KeyboardType.Phone ||
                        effectiveKeyboardType == KeyboardType.Password ||
                        effectiveKeyboardType == KeyboardType.NumberPassword ||
                        effectiveKeyboardType == KeyboardType.Email
                    )
                // MEDIUM masks any input with a known keyboard type, including one inherited from
                // a parent, but not text elements.
                MaskLevel.MEDIUM -> effectiveKeyboardType != null && !isTextElement
                // CONSERVATIVE masks every input and every text element.
                MaskLevel.CONSERVATIVE -> effectiveKeyboardType != null || isTextElement
                // With no mask level configured, nothing is masked unless the tag asks for it.
                null -> false
            }
        }

        // create if it contains Drawing modifier node
        if (containsDrawModifier) {
            // contentAlpha uses the parent's alpha, not effectiveAlpha, so this node's own layer
            // alpha is left out.
            val compositionData = CompositionData(
                nodeName = nodeData.className,
                width = nodeData.width,
                height = nodeData.height,
                density = layoutNode.density,
                layoutDirection = layoutNode.layoutDirection,
                offset = coordinateBounds.topLeft,
                nodes = modifierNodeDataList,
                contentAlpha = parentItem.alpha,
                isNodeMasked = isNodeMasked,
            )
            // reuse the cached composition while size and modifiers are unchanged
            val cachedComposition = viewCache.nodeCache.get(nodeData.id) as? LayerSnapshot
            // Reuse needs the same id, width and height, and unchanged modifiers. For example, a
            // width change from 100 to 120 forces a new snapshot even when the hashes match.
            val composition = if (
                cachedComposition != null &&
                cachedComposition.width == compositionData.width &&
                cachedComposition.height == compositionData.height &&
                !modifiersChanged
            ) {
                cachedComposition
            } else {
                // The new snapshot replaces the cached entry for this id.
                LayerSnapshot(compositionData, viewCache.logger).also {
                    viewCache.nodeCache.put(nodeData.id, it)
                }
            }
            nodeData.renderState.bitmapRendering = composition
        }

        // Children are listed in z-order. Each one receives this item as parent, the bounds
        // offset, and the keyboard type, which it inherits when it has none of its own.
        val children = try {
            (layoutNode as LayoutNode).zSortedChildren.asMutableList().map {
                ComposeInputNode(
                    it,
                    nodeData,
                    hierarchyNode.rootId,
                    offset,
                    effectiveKeyboardType,
                )
            }
        } catch (_: Throwable) {
            // If the direct read fails, the same list is read by reflection. Failure there yields
            // no children.
            val zSortedChildrenField = LayoutNodeReflection.zSortedChildrenField.value
            val children: MutableVector<LayoutInfo>? = try {
                @Suppress("UNCHECKED_CAST")
                zSortedChildrenField?.get(layoutNode) as? MutableVector<LayoutInfo>
            } catch (_: Throwable) {
                null
            }
            // Extract children from MutableVector properly
            children?.asMutableList()?.map {
                ComposeInputNode(
                    it,
                    nodeData,
                    hierarchyNode.rootId,
                    offset,
                    effectiveKeyboardType,
                )
            } ?: emptyList()
        }

        // The children are returned to the caller rather than visited here, so the traversal is
        // driven from outside.
        return nodeData to children
    }

    companion object {
        // Draw nodes that are skipped when looking for drawing modifiers
        private val excludedNodeNames = setOf(
            "SharedBoundsNode",
            "HazeEffectNode",
            "HazeSourceNode",
            "MarqueeModifierNode",
        )

        /**
         * Returns a draw node only if the node is one of the accepted kinds. Delegating nodes are
         * searched through their delegate, recursively.
         */
        @Suppress("ReturnCount")
        private fun findDrawModifierNode(
            node: Modifier.Node,
        ): DrawModifierNode? {
            // Direct match
            if (node is DrawModifierNode) {
                // The check uses the simple class name of node.node. A renamed class would no
                // longer be excluded.
                val nodeName = node.node.javaClass.simpleName
                // Filter out nodes we don't want to process
                if (nodeName in excludedNodeNames) {
                    return null
                }
                // Check for BackwardsCompatNode that wraps non-Draw DelegatableNodes
                if (nodeName == "BackwardsCompatNode") {
                    // Try to access kindSet directly - may not be accessible in some configurations
                    val kindSet = try {
                        // kindSet is read directly first and by reflection second. If both fail,
                        // the BackwardsCompatNode is skipped.
                        node.node.kindSet
                    } catch (_: Throwable) {
                        try {
                            BackwardsCompatReflection.kindSetField.value?.get(node.node) as? Int
                        } catch (_: Throwable) {
                            null
                        }
                    }
                    // If kindSet isn't exactly the Draw kind (0x4) beside the Any bit (0x1) that
                    // every node carries, skip it
                    if (kindSet == null || kindSet != 0x5) {
                        return null
                    }
                }
                return node
            }

            // Delegating node
            if (node is DelegatingNode) {
                // Try to access delegate directly first
                val delegate = try {
                    // Only the node held in delegate is searched.
                    node.delegate
                } catch (_: Throwable) {
                    // Fallback to reflection if direct access fails
                    try {
                        BackwardsCompatReflection.delegateField.value?.get(node) as? Modifier.Node
                    } catch (_: Throwable) {
                        null
                    }
                }
                if (delegate != null) {
                    // The delegate goes through the same checks, so a chain of delegating nodes is
                    // followed to its end.
                    return findDrawModifierNode(delegate)
                }
                return null
            }

            return null
        }
    }
}
