package norlavo

import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.input.KeyboardType

/**
 * Represents an input field in Compose.
 */
internal class ComposeInputNode(
    val layoutNode: LayoutInfo,
    val owner: DiffItem?,
    val flags: Int,
    val timestamp: Long,
    val keyboardType: KeyboardType?
) : InputNode
