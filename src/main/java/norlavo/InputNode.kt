/*
 * The capture loop works through a queue of InputNode entries. A HierarchyNode carries a view, the
 * item it is attached under and a clip rect; both of the latter are null for a window's decor
 * view. Tag matching is by substring, so one tag string can hold several replay tags.
 */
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
    fun renderBase64Webp(viewCache: PixelCopyCapture, logger: DelegatingLogger): String?
}

/**
 * A view's tag may hold several replay tags, e.g. "amp-mask amp-block".
 */
internal fun View.hasReplayTag(replayTag: String) = tag?.toString()?.contains(replayTag) == true
