/*
 * Turns Android views into replay nodes one level at a time. buildNode wraps a view: a Compose
 * host view becomes a ComposeNode built from a LayoutInfo reached by reflection, and any other
 * view becomes a ViewWrapper. mapToReplayHierarchy takes a ViewWrapper, builds its MobileNode,
 * attaches it to the parent and returns it with its children wrapped by buildNode but not yet
 * mapped. WebViews and Flutter views get message channels or bridges, kept per node id in their
 * managers. Views without a plain colour background get an image captured through the screenshot
 * manager.
 */
package norlavo.capture

import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutInfo
import androidx.core.view.children
import androidx.webkit.WebViewFeature
import norlavo.config.MaskLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A utility class responsible for mapping Android Views to our serializable ReplayNode hierarchy tree.
 */
internal class ViewTreeMapper(
    private val logger: ReplayLogger,
    private val viewCache: ScreenshotManager,
    private val webViewManager: WebViewManager,
    private val flutterViewManager: MaskingStore,
) {
    /**
     * Builds a `ReplayNode` from the given view and its parent node.
     *
     * @param view The view to build the node from.
     * @param parentNode The parent node that issued this recursive callback.
     * @return The built `ReplayNode`, or null if a Compose view could not be mapped to Replay hierarchy.
     */
    fun buildNode(
        view: View,
        parentNode: MobileNode,
    ): ReplayNode? {
        // Both the Compose availability check and a class name containing AndroidComposeView are
        // needed; any class whose name contains that text matches.
        return if (ComposeSupport.isComposeAvailable.value && view.javaClass.name.contains("AndroidComposeView")) {
            logger.logDebugLazy(OwnerNotFoundLog)

            // If the reflected method is absent, ?.invoke yields null, which falls to the else
            // branch just like a non-LayoutInfo result, so buildNode returns null.
            val layoutInfo =
                when (val layoutNodeResult = ComposeReflection.getRootMethod.value?.invoke(view)) {
                    is LayoutInfo -> layoutNodeResult
                    else -> {
                        logger.logDebugLazy(LayoutInfoNotFoundMessage(view))
                        null
                    }
                }
            // The Compose root starts at a zero offset and reuses the parent's systemId.
            layoutInfo?.let { ComposeNode(it, parentNode, parentNode.systemId, Offset.Zero, null) }
        } else {
            ViewWrapper(view, parentNode)
        }
    }

    /**
     * Maps a given hierarchy node to a replay node and its children nodes.
     *
     * @param hierarchyNode The hierarchy node to map.
     * @return A pair containing the mapped replay node and a list of its children nodes.
     */
    fun mapToReplayHierarchy(hierarchyNode: ViewWrapper): Pair<MobileNode, List<ReplayNode?>> {
        // An invisible view returns the shared empty result before it is given an id or added to
        // its parent, so none of its subtree is emitted.
        if (!isVisible(hierarchyNode.view)) {
            logger.logDebugLazy(InvisibleViewMessage(hierarchyNode))
            return EMPTY_REPLAY_HIERARCHY
        }
        val rootView = hierarchyNode.view
        val parentNode = hierarchyNode.parentNode

        val globalXY = intArrayOf(0, 0)
        // Only a view whose parent is not a View gets its on-screen position; for every other view
        // globalXY stays 0,0. For example, a root at screen position (0, 63) with left and top of
        // 0 gets y=63, while a child with top 20 gets y=20 relative to its parent.
        if (rootView.parent !is View) {
            rootView.getLocationOnScreen(globalXY)
        }
        // Density is used only to scale WebView geometry and to fill the Flutter iframe node.
        val density = rootView.context.resources.displayMetrics.density

        // Reuse the id assigned to this view instance, or assign a new one.
        val systemId =
            viewCache.nodeIds.value.getOrPut(System.identityHashCode(rootView)) {
                // This block runs only when no id is stored for this instance key, so the new-id
                // callback fires once per view.
                val newId = nextNodeId()
                NewNodeIdCallback(rootView, this).invoke(newId)
                newId
            }
        // The parent's tag is inherited, so mask settings carry down the tree unless overridden
        // here.
        var tag = parentNode?.tag

        // An explicit amp-mask wins over amp-unmask. TextureView and SurfaceView keep any
        // inherited tag and otherwise default to amp-mask. A null result leaves the inherited tag
        // in place.
        val maskTag =
            when {
                rootView.hasTag("amp-mask") -> "amp-mask"
                rootView.hasTag("amp-unmask") -> "amp-unmask"
                rootView is TextureView || rootView is SurfaceView -> tag ?: "amp-mask"
                else -> null
            }

        maskTag?.let { tag = maskTag }

        val mapToNode =
            when {
                rootView is WebView -> {
                    // WebView geometry is left/top and size divided by density and truncated, with
                    // no screen offset and no scroll; left 300 at density 3.0 gives x=100.
                    MobileNode(
                        systemId = systemId,
                        type = rootView.javaClass.name,
                        isMask = rootView.hasTag("amp-block"),
                        subTag = "iframe",
                        x = (rootView.left / density).toInt(),
                        y = (rootView.top / density).toInt(),
                        z = rootView.z,
                        width = (rootView.width / density).toInt(),
                        height = (rootView.height / density).toInt(),
                        matrix = Matrix(rootView.matrix),
                        tag = tag,
                        textContent = null,
                        clipChildren = false,
                        alpha = rootView.alpha,
                        density = density,
                    )
                }
                else -> {
                    // Other views keep raw pixel values plus any screen offset, and density is
                    // left null.
                    MobileNode(
                        systemId = systemId,
                        type = rootView.javaClass.name,
                        isMask = rootView.hasTag("amp-block"),
                        subTag = "div",
                        x = globalXY[0] + rootView.left,
                        y = globalXY[1] + rootView.top,
                        z = rootView.z,
                        width = rootView.width,
                        height = rootView.height,
                        scrollX = rootView.scrollX,
                        scrollY = rootView.scrollY,
                        matrix = Matrix(rootView.matrix),
                        tag = tag,
                        textContent = null,
                        clipChildren = (rootView as? ViewGroup)?.clipChildren ?: false,
                        alpha = rootView.alpha,
                        density = null,
                    )
                }
            }
        // The node joins its parent before any early return below, so blocked, WebView and Flutter
        // nodes still appear among the parent's children.
        parentNode?.addChild(mapToNode)

        // A blocked node keeps its place but returns no children and gets no background capture.
        if (mapToNode.isBlocked()) {
            return Pair(mapToNode, emptyList())
        }

        // A WebView is bridged only when its effective tag, its own or inherited, is amp-unmask;
        // other WebViews are ViewGroups and fall through to the generic handling below.
        if (hierarchyNode.view is WebView && tag == "amp-unmask") {
            val webView = hierarchyNode.view as WebView
            val nodeId = mapToNode.systemId
            // When either feature is unsupported, no channel is made, but the WebView still
            // returns without children.
            if (WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") &&
                WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
            ) {
                val channel =
                    webViewManager.channels[nodeId] ?: run {
                        val newChannel =
                            WebViewMessageChannel(
                                nodeId,
                                webViewManager.injectionScript.value,
                                webViewManager.channelName,
                                WebViewMessageHandler(webViewManager),
                                webViewManager.logger,
                                ChannelState(),
                                Dispatchers.Main,
                                Dispatchers.Default,
                            )
                        // A channel created for a detached WebView is closed straight away and
                        // not kept. An attached one is kept and gets a listener for cleanup on
                        // detach.
                        if (!webView.isAttachedToWindow) {
                            newChannel.close()
                            newChannel.localPort = null
                            newChannel.remotePort = null
                            webViewManager.channels.remove(nodeId)
                        } else {
                            webViewManager.channels[nodeId] = newChannel
                            webView.addOnAttachStateChangeListener(
                                WebViewDetachListener(webView, newChannel, webViewManager, nodeId),
                            )
                        }
                        newChannel
                    }
                // start is launched each time this view is mapped, for new and reused channels
                // alike.
                channel.launch { channel.start(webView) }
            }
            // The WebView's child views are never mapped; its contents come through the channel
            // instead.
            return Pair(mapToNode, emptyList())
        }

        // Flutter is matched by exact class name, so subclasses of FlutterView are not treated as
        // Flutter here.
        if (ViewAttributes.isFlutterEnabled.value &&
            hierarchyNode.view.javaClass.name == "io.flutter.embedding.android.FlutterView"
        ) {
            val flutterView = hierarchyNode.view
            val nodeId = mapToNode.systemId
            val bridge =
                flutterViewManager.bridges[nodeId] ?: run {
                    val newBridge =
                        FlutterBridge(FlutterMessageHandler(flutterViewManager), flutterViewManager.logger)
                    if (!flutterView.isAttachedToWindow) {
                        newBridge.close()
                        newBridge.hostView = null
                        newBridge.engine = null
                        flutterViewManager.bridges.remove(nodeId)
                    } else {
                        flutterViewManager.bridges[nodeId] = newBridge
                        flutterView.addOnAttachStateChangeListener(
                            FlutterDetachListener(flutterView, newBridge, flutterViewManager, nodeId),
                        )
                    }
                    newBridge
                }
            val iframeId = bridge.iframeId
            val flutterDensity = flutterView.context.resources.displayMetrics.density
            // A synthetic iframe child sits at 0,0 with the parent's size and tag, alpha 0 and the
            // Flutter view's density, identified by the bridge's iframeId.
            mapToNode.addChild(
                MobileNode(
                    systemId = iframeId,
                    type = "FlutterIframe",
                    isMask = false,
                    subTag = "iframe",
                    x = 0,
                    y = 0,
                    z = 0.0F,
                    width = mapToNode.width,
                    height = mapToNode.height,
                    scrollX = 0,
                    scrollY = 0,
                    matrix = Matrix(),
                    tag = mapToNode.tag,
                    textContent = null,
                    clipChildren = false,
                    density = flutterDensity,
                    alpha = 0.0F,
                ),
            )
            val maskLevel: MaskLevel? = flutterViewManager.maskLevel
            val qualityProfile: QualityProfile? = flutterViewManager.qualityProfile
            val messageChannel = bridge.channel
            // A present messenger means the channel is already attached. Clearing awaitingStart
            // first means the go command is sent at most once per bridge. With both settings it
            // reads {"command":"go","config":{"maskLevel":...,"qualityProfile":...}} using
            // lowercased enum names, and config is omitted when both are null.
            if (messageChannel.messenger != null) {
                if (bridge.awaitingStart) {
                    bridge.awaitingStart = false
                    cancelTimeout(bridge.timeout)
                    val command = JSONObject()
                    command.put("command", "go")
                    if (maskLevel != null || qualityProfile != null) {
                        val config = JSONObject()
                        if (maskLevel != null) {
                            config.put("maskLevel", maskLevel.name.lowercase())
                        }
                        if (qualityProfile != null) {
                            config.put("qualityProfile", qualityProfile.name.lowercase())
                        }
                        command.put("config", config)
                    }
                    messageChannel.send(command.toString())
                }
            } else {
                // With no messenger yet, the ready callback is set and attach is repeated on every
                // mapping pass until a messenger exists.
                messageChannel.onReady = FlutterReadyCallback(bridge)
                cancelTimeout(bridge.timeout)
                bridge.channel.attach(flutterView, maskLevel, qualityProfile)
            }

            // Only children passing FlutterChildViewFilter are considered, and null results from
            // buildNode are dropped here, unlike the ViewGroup branch.
            val flutterChildren =
                if (flutterView is ViewGroup) {
                    flutterView.children.filter(FlutterChildViewFilter).toList()
                } else {
                    emptyList()
                }
            val mappedChildren = ArrayList<ReplayNode>()
            for (child in flutterChildren) {
                val childNode = buildNode(child, mapToNode)
                if (childNode != null) {
                    mappedChildren.add(childNode)
                }
            }
            return mapToNode to mappedChildren
        }

        if (rootView is ViewGroup) {
            // A ColorDrawable background becomes a solid colour; any other background, or none,
            // triggers an image capture of the whole group.
            val selfBackgroundResult = (rootView.background as? ColorDrawable)?.color
            selfBackgroundResult?.let {
                mapToNode.setBackgroundColor(selfBackgroundResult)
            }
                ?: run {
                    mapToNode.background.image = viewCache.capture(rootView, mapToNode.systemId, mapToNode.tag)
                }

            // Null entries for unmapped Compose views are kept in the list, so callers receive one
            // entry per child view.
            val mappedChildren = rootView.children.map { child -> buildNode(child, mapToNode) }.toList()

            return mapToNode to mappedChildren
        }
        // A leaf view is always captured as an image rather than given a colour.
        mapToNode.background.image = viewCache.capture(hierarchyNode.view, mapToNode.systemId, mapToNode.tag)

        return Pair(mapToNode, emptyList())
    }
}
