/*
 * Snapshots the child at a given index one level deeper; the held view must be a ViewGroup.
 */
package norlavo

import android.view.View
import android.view.ViewGroup

internal class ChildViewSnapshotter(
    val view: View,
    val depth: Int
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val child = (view as ViewGroup).getChildAt(index)
        return NorlaVo.snapshotView(child, depth + 1)
    }
}
