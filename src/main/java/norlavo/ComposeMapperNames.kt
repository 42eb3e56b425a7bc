package norlavo

import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.RenderNode
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.node.InteroperableComposeUiNode
import logging.Logger
import norlavo.capture.ComposeDrawErrorMessage

/*
 * The names under which ComposeHierarchyMapper reads the shared node model, the Compose API and
 * its own classes.
 */

internal typealias SemanticsTagModifier = MaskModifierElement

internal typealias ModifierInfoEntry = ModifierData

internal typealias CachedComposition = LayerSnapshot

/** An interop view's content goes back to the view builder, without a clipping rect. */
@Suppress("UNUSED_PARAMETER")
internal fun ViewInputNode(view: View, parentItem: DiffItem, flags: Int) = HierarchyNode(view, parentItem, null)

internal typealias LogLevel = Logger.LogMode

internal val DelegatingLogger.delegate: Logger get() = this

internal fun DelegatingLogger.isLoggable(level: LogLevel) = logMode <= level

internal typealias MappingResult = NodeTreeResult

/**
 * A Compose node: always a div, its layout id as class name, amp-block as [isNodeMasked].
 */
@Suppress("UNUSED_PARAMETER")
internal fun DiffItem(
    nodeId: Int,
    name: String,
    isNodeMasked: Boolean,
    isOutsideAppArea: Boolean?,
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    scrollX: Int,
    scrollY: Int,
    imageData: String?,
    semanticsTag: String?,
    composeOffset: Offset?,
    density: Float?,
    semanticsAlpha: Float,
    alpha: Float,
) = DiffItem(
    id = nodeId,
    className = name,
    isBlocked = isNodeMasked,
    viewType = "div",
    x = x,
    y = y,
    width = width,
    height = height,
    dx = scrollX,
    dy = scrollY,
    accessibilityTag = semanticsTag,
    density = density,
    alpha = alpha,
    imageData = imageData,
)

internal val ComposeInputNode.layoutInfo: LayoutInfo get() = layoutNode

internal val LayoutInfo.modifierInfo get() = getModifierInfo()

@OptIn(InternalComposeUiApi::class)
internal val InteroperableComposeUiNode.interopView get() = getInteropView()

internal val MaskModifierElement.tag get() = mode

/** The tag a node hands down to its children. */
internal val DiffItem.name get() = accessibilityTag

internal val DiffItem.label get() = className

internal val DiffItem.nodeId get() = id

internal fun DiffItem.isEmpty() = isIgnored

internal val DiffItem.compositionHolder get() = renderState

internal var TransientProps.composition: SnapshotSource?
    get() = bitmapRendering
    set(value) {
        bitmapRendering = value
    }

internal val PixelCopyCapture.compositionCache get() = nodeCache

internal fun Bitmap.toBase64Webp() = BitmapCodec.toBase64Webp(this)

/*
 * LayerSnapshot's hardware path (API 29+): the render node and renderer it draws with, and the
 * checks it runs before using them.
 */

internal object HardwareCheck {
    fun check() = kotlin.check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
}

internal typealias ImageReaderCheck = HardwareCheck

@RequiresApi(Build.VERSION_CODES.Q)
internal object RenderNodeFactory {
    fun create(name: String) = RenderNode(name)
}

@RequiresApi(Build.VERSION_CODES.Q)
internal object RendererFactory {
    fun create() = HardwareRenderer()
}

internal val Base64BitmapErrorMessage.instance get() = this

internal typealias ExceptionLog = ComposeDrawErrorMessage

internal fun DelegatingLogger.logException(message: ExceptionLog) = logErrorMessage(message)
