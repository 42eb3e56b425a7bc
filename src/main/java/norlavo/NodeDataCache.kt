/*
 * WeakHashMap keys let an entry disappear once its LayoutInfo is no longer strongly held
 * elsewhere.
 */
package norlavo

import androidx.compose.ui.layout.LayoutInfo
import java.util.WeakHashMap

/**
 * The modifier hashes last seen for each layout node, dropped with the node.
 */
internal class NodeDataCache {
    val map = WeakHashMap<LayoutInfo, List<Int>>()
}
