package norlavo

import android.graphics.Rect
import android.view.View

/**
 * An entry of the capture queue: a plain view or a Compose layout node, with the item it hangs
 * under.
 */
internal sealed interface InputNode

internal class HierarchyNode(
    val view: View,
    val parentItem: DiffItem?,
    val clippingRect: Rect?,
) : InputNode

/**
 * Draws a node's pixels and gives them as base64 WebP.
 */
internal interface SnapshotSource {
    fun renderHash(viewCache: PixelCopyCapture, logger: DelegatingLogger): String?
}

internal fun View.isCapturable() = isShown

/**
 * A view's tag may hold several replay tags, e.g. "amp-mask amp-block".
 */
internal fun View.hasReplayTag(replayTag: String) = tag?.toString()?.contains(replayTag) == true

internal typealias CaptureNode = InputNode

internal typealias ComposeCaptureNode = ComposeInputNode

internal object NodeTreeResult {
    val EMPTY: Pair<DiffItem?, List<InputNode>> = null to emptyList()
}

internal val PixelCopyCapture.viewIds get() = supportedViewCheck

internal fun PixelCopyCapture.captureView(view: View, nodeId: Int, maskingTag: String?) = createNode(view, nodeId, maskingTag)

internal var TransientProps.image: SnapshotSource?
    get() = bitmapRendering
    set(value) {
        bitmapRendering = value
    }
