package norlavo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.input.KeyboardType

/**
 * Represents an input field in Compose.
 */
internal class ComposeInputNode(
    val layoutNode: LayoutInfo,
    val parentItem: DiffItem,
    val rootId: Int,
    val offset: Offset,
    val keyboardType: KeyboardType?
) : InputNode
