/*
 * Turns one view at a time into a DiffItem. buildNodeTree makes the node for a HierarchyNode,
 * attaches it to the parent item and returns the child nodes still to visit, which toCaptureNode
 * wraps as HierarchyNode or, for Compose hosts, ComposeInputNode. Ids are kept in
 * viewCache.viewIds per view instance across snapshots. Unmasked WebViews, and FlutterViews when
 * the masking flag is on, get a per-id recorder kept in the matching manager's sessionStates and
 * are not walked as views. Other containers pass each child a clipping rect mapped into that
 * child's coordinates.
 */
package norlavo

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutInfo
import androidx.core.view.children
import androidx.webkit.WebViewFeature

import norlavo.capture.EmptyPair
import norlavo.capture.FlutterChildViewFilter
import norlavo.capture.FlutterViewHolder
import norlavo.capture.StoreEventReference
import norlavo.config.MaskLevel

import java.lang.reflect.Method
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Converts Android views into [DiffItem] nodes for session replay, applying masking tags,
 * clipping and the WebView and Flutter embeddings.
 */
internal class ViewHierarchyBuilder(
    val logger: DelegatingLogger,
    val viewCache: PixelCopyCapture,
    val webViewManager: WebViewManager,
    val flutterViewManager: MaskLevelEventStore,
) {
    /**
     * Maps [rect] from the parent's coordinates into [view]'s own coordinates.
     * Returns null when the view is rotated in 3D or its matrix can't be inverted.
     */
    private fun mapRectToChild(rect: Rect, view: View, scrollX: Int, scrollY: Int): Rect? {
        // A null result makes the caller give this child no clipping rect.
        if (view.rotationX == 0f && view.rotationY == 0f) {
            val matrix = Matrix(view.matrix)
            // Once shifted by left/top minus the parent's scroll, the view matrix maps child to
            // parent coordinates, and its inverse maps back. Example: with an identity matrix,
            // left 10, top 20 and no scroll, the parent rect (0,0,100,100) becomes
            // (-10,-20,90,80).
            matrix.postTranslate((view.left - scrollX).toFloat(), (view.top - scrollY).toFloat())
            val inverse = Matrix()
            if (!matrix.invert(inverse)) {
                return null
            }
            val mapped = RectF(rect)
            inverse.mapRect(mapped)
            val result = Rect()
            // Rounding outward keeps partly covered pixels inside the clip.
            mapped.roundOut(result)
            return result
        }
        return null
    }

    /**
     * Builds the node for a single view, attaches it to its parent item and returns it
     * together with the child nodes that still have to be visited.
     */
    fun buildNodeTree(hierarchyNode: HierarchyNode): Pair<DiffItem?, List<InputNode>> {
        // isShown is false if this view or an ancestor isn't visible; such a view gets no id and
        // no node, and its children are not visited.
        if (!hierarchyNode.view.isShown) {
            logger.logDebug { "Skipping view that can't be captured: ${hierarchyNode.view}" }
            return EmptyPair.EMPTY as Pair<DiffItem?, List<InputNode>>
        }
        val view = hierarchyNode.view
        val currentParentNode = hierarchyNode.parentItem
        val xy = IntArray(2)
        // Only a root view needs its screen offset; children are placed relative to their parent.
        if (view.parent !is View) {
            view.getLocationOnScreen(xy)
        }
        // Density is used only for the WebView node, whose position and size are divided by it,
        // and for the Flutter placeholder.
        val density = view.context.resources.displayMetrics.density
        // One id per view instance, looked up by identity.
        val viewId: Int = viewCache.viewIds.getOrPut(System.identityHashCode(view)) {
            val newId = NorlaVoCounters.next()
            viewCache.onViewAdded(view, newId)
            newId
        }

        // Detect accessibility tags
        val parentTag = currentParentNode?.accessibilityTag
        // Order matters: mask beats unmask on the same view, an explicit tag beats the inherited
        // one, and Texture or Surface views default to masked only when no parent tag exists.
        // Example: a TextureView under an amp-unmask parent stays amp-unmask.
        val accessibilityTag = when {
            view.hasReplayTag("amp-mask") -> "amp-mask"
            view.hasReplayTag("amp-unmask") -> "amp-unmask"
            view is TextureView || view is SurfaceView -> parentTag ?: "amp-mask"
            else -> parentTag
        }

        val nextViewNode =
            when (view) {
                is WebView -> {
                    // WebView geometry is in density-independent units relative to the parent,
                    // with no screen offset or scroll. Example: density 2.5 and left 250 give x
                    // 100.
                    DiffItem(
                        id = viewId,
                        className = view::class.java.name,
                        isBlocked = view.hasReplayTag("amp-block"),
                        viewType = "iframe",
                        x = (view.left / density).toInt(),
                        y = (view.top / density).toInt(),
                        z = view.z,
                        width = (view.width / density).toInt(),
                        height = (view.height / density).toInt(),
                        dx = 0,
                        dy = 0,
                        matrix = Matrix(view.matrix),
                        accessibilityTag = accessibilityTag,
                        clipChildren = false,
                        density = density,
                        alpha = view.alpha,
                    )
                }
                else -> {
                    // Other views use raw pixels; xy is nonzero only for a root, so a root at
                    // screen (0, 63) with top 0 gets y 63.
                    DiffItem(
                        id = viewId,
                        className = view::class.java.name,
                        isBlocked = view.hasReplayTag("amp-block"),
                        viewType = "div",
                        x = view.left + xy[0],
                        y = view.top + xy[1],
                        z = view.z,
                        width = view.width,
                        height = view.height,
                        dx = view.scrollX,
                        dy = view.scrollY,
                        matrix = Matrix(view.matrix),
                        accessibilityTag = accessibilityTag,
                        clipChildren = if (view is ViewGroup) view.clipChildren else false,
                        alpha = view.alpha,
                    )
                }
            }

        // The node is attached before the block check, so a blocked view still appears as a node.
        currentParentNode?.addChild(nextViewNode)

        // Global ignore
        if (nextViewNode.isBlocked) {
            // A blocked view gets neither a bitmap rendering nor visited children.
            return nextViewNode to emptyList()
        }
        // Unmasked WebViews are recorded through a web message channel
        if (view is WebView && nextViewNode.accessibilityTag == "amp-unmask") {
            val manager = webViewManager
            val webViewId = nextViewNode.id
            if (WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") &&
                WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
            ) {
                // One channel per node id, reused on later snapshots; one made for a detached
                // WebView is closed and not kept, so the next snapshot makes a new one.
                val channel = (manager.sessionStates[webViewId] ?: run {
                    val created = WebViewRecordingChannel(
                        webViewId,
                        manager.script,
                        manager.instanceId,
                        StoreEventReference(manager),
                        manager.logger,
                        ReplayRefs(),
                        Dispatchers.Main,
                        Dispatchers.Default,
                    )
                    if (!view.isAttachedToWindow) {
                        created.flush()
                        created.webMessageManager.first = null
                        created.webMessageManager.second = null
                        manager.sessionStates.remove(webViewId)
                    } else {
                        manager.sessionStates[webViewId] = created
                        view.addOnAttachStateChangeListener(EmbeddedViewDetachListener(view, created, manager, webViewId))
                    }
                    created
                }) as WebViewRecordingChannel
                // Each snapshot of an unmasked WebView launches a new WebViewTimeoutTask in the
                // channel's scope, even when the channel was just closed for a detached view.
                channel.launch { WebViewTimeoutTask(channel, view).run() }
            }
            // This return is also reached when the web message features are missing, in which case
            // the node has no channel. A WebView without amp-unmask skips this branch and, being a
            // ViewGroup, is handled as a container below.
            return nextViewNode to emptyList()
        }
        // Flutter views are recorded through their own bridge
        if (UseNewMaskingFeatureFlag.isEnabled &&
            view.javaClass.name == "io.flutter.embedding.android.FlutterView"
        ) {
            val manager = flutterViewManager
            val nodeId = nextViewNode.id
            // Uses the same per-id reuse as WebViews: a holder made while the FlutterView is
            // detached is stopped, loses its view and message listener, and is not stored.
            val holder = (manager.sessionStates[nodeId] ?: run {
                val created = FlutterViewHolder(StoreEventReference(manager), manager.logger)
                if (!view.isAttachedToWindow) {
                    created.stop()
                    created.view = null
                    created.bridge.messageListener = null
                    manager.sessionStates.remove(nodeId)
                } else {
                    manager.sessionStates[nodeId] = created
                    view.addOnAttachStateChangeListener(EmbeddedViewDetachListener(view, created, manager, nodeId))
                }
                created
            }) as FlutterViewHolder
            // Placeholder iframe carrying the Flutter content
            nextViewNode.addChild(
                DiffItem(
                    id = holder.viewId,
                    className = "FlutterIframe",
                    isBlocked = false,
                    viewType = "iframe",
                    x = 0,
                    y = 0,
                    z = 0f,
                    width = nextViewNode.width,
                    height = nextViewNode.height,
                    dx = 0,
                    dy = 0,
                    matrix = Matrix(),
                    accessibilityTag = nextViewNode.accessibilityTag,
                    clipChildren = false,
                    density = view.context.resources.displayMetrics.density,
                    alpha = 0f,
                ),
            )

            // The mask level and quality profile come from the manager and reach Flutter either in
            // the go command or through attachToFlutterView.
            val maskLevel: MaskLevel? = manager.maskLevel
            val qualityProfile: MaskConfig? = manager.qualityProfile
            val flutterChannel = holder.bridge
            // A messenger means the bridge is already attached; pendingStart makes the go command
            // go out only once, and the ready timeout is cancelled first.
            if (flutterChannel.messenger != null) {
                if (holder.pendingStart) {
                    holder.pendingStart = false
                    holder.readyTimeout?.cancel()
                    val command = JSONObject()
                    command.put("command", "go")
                    // Config is added only if at least one value is set, with enum names
                    // lowercased under Locale.ROOT; when both are null, the message is just
                    // {"command":"go"}.
                    if (maskLevel != null || qualityProfile != null) {
                        val config = JSONObject()
                        if (maskLevel != null) {
                            config.put("maskLevel", maskLevel.name.lowercase(Locale.ROOT))
                        }
                        if (qualityProfile != null) {
                            config.put("qualityProfile", qualityProfile.name.lowercase(Locale.ROOT))
                        }
                        command.put("config", config)
                    }
                    holder.bridge.sendMessage(command.toString())
                }
            } else {
                // Without a messenger, the bridge is attached now and FlutterReadyCallback is
                // installed as its onReady; any earlier ready timeout is cancelled.
                flutterChannel.onReady = FlutterReadyCallback(holder)
                holder.readyTimeout?.cancel()
                holder.bridge.attachToFlutterView(view, maskLevel, qualityProfile)
            }

            // Only shown children other than the embedding's render views are visited, and they get
            // no clipping rect.
            val children = if (view is ViewGroup) {
                view.children
                    .filter(FlutterChildViewFilter)
                    .toList()
            } else {
                emptyList()
            }

            // Compose children without a readable root drop out through mapNotNull.
            return nextViewNode to children.mapNotNull { child -> toCaptureNode(child, nextViewNode, null) }
        }

        // ── Container: background, effective clipping and children ──
        if (view is ViewGroup) {
            val background: Drawable? = view.background
            // Only a ColorDrawable yields a flat color; a null or any other background makes
            // viewCache produce a bitmap rendering instead.
            val color = (background as? ColorDrawable)?.color
            if (color == null) {
                nextViewNode.renderState.bitmapRendering = viewCache.createNode(view, nextViewNode.id, nextViewNode.accessibilityTag)
            } else {
                nextViewNode.setBackgroundColor(color)
            }

            val currentRect = hierarchyNode.clippingRect
            // The clip is in this view's coordinates. Example: an inherited (0,0,500,500),
            // clipBounds (100,100,300,300) and clipChildren on a 200x200 view give
            // (100,100,200,200).
            val newRect: Rect? = run {
                if (view.rotationX != 0f || view.rotationY != 0f) {
                    return@run null
                }
                var clip: Rect? = currentRect
                val clipBounds = view.clipBounds
                if (clipBounds != null) {
                    val previous = clip
                    clip = if (previous != null) {
                        // intersect edits the rect in place and returns false when the rects are
                        // disjoint. The copy keeps the parent's rect intact, and disjoint rects
                        // yield an empty rect that skips the clipChildren step.
                        Rect(previous).takeIf { it.intersect(clipBounds) } ?: return@run Rect(0, 0, 0, 0)
                    } else {
                        clipBounds
                    }
                }
                // Without clipChildren, only the inherited or clipBounds rect applies, not this
                // view's own bounds.
                if (!view.clipChildren) {
                    clip
                } else {
                    val full = Rect(0, 0, view.width, view.height)
                    val previous = clip
                    if (previous != null) {
                        Rect(previous).takeIf { it.intersect(full) } ?: Rect(0, 0, 0, 0)
                    } else {
                        full
                    }
                }
            }

            val children =
                view.children
                    .mapNotNull { child ->
                        val childRect = newRect?.let { mapRectToChild(it, child, view.scrollX, view.scrollY) }
                        toCaptureNode(child, nextViewNode, childRect)
                    }
                    .toList()

            return nextViewNode to children
        }

        // A view that is not a ViewGroup always gets a bitmap rendering, whatever its background.
        nextViewNode.renderState.bitmapRendering = viewCache.createNode(view, nextViewNode.id, nextViewNode.accessibilityTag)
        return nextViewNode to emptyList()
    }

    /**
     * Drops the view's id once it leaves its window; the map is keyed by the view's identity.
     */
    @Suppress("UnusedParameter")
    private fun PixelCopyCapture.onViewAdded(view: View, newId: Int) {
        // The key uses the same identityHashCode as the getOrPut in buildNodeTree, so the listener
        // targets that entry.
        view.addOnAttachStateChangeListener(DetachCleanupListener(view, this@ViewHierarchyBuilder, System.identityHashCode(view)))
    }

    /** Wraps a child view as a Compose node when it hosts Compose content, else as a plain view node. */
    fun toCaptureNode(view: View, parentItem: DiffItem, clippingRect: Rect?): InputNode? {
        // A Compose host is detected by its class name containing AndroidComposeView, and only
        // when Compose support is available.
        if (ComposeSupport.isAvailable) {
            val name = view.javaClass.name
            if (name.contains("AndroidComposeView", ignoreCase = false)) {
                logger.logDebug { "Reading Compose layout tree" }
                // getRoot is resolved once through a lazy delegate and called with no arguments; a
                // missing method, or a result that isn't a LayoutInfo, gives a null root.
                val getRoot: Method? = LazyDelegates.getRootMethod.value as Method?
                val root = getRoot?.invoke(view) as? LayoutInfo
                if (root != null) {
                    // The Compose node starts at a zero offset under the parent item's id; this
                    // view's clippingRect is not passed on.
                    return ComposeInputNode(root, parentItem, parentItem.id, Offset.Zero, null)
                }
                logger.logDebug { "No Compose root found for $view" }
                // Returning null removes this view from the parent's list of children.
                return null
            }
        }
        return HierarchyNode(view, parentItem, clippingRect)
    }
}
