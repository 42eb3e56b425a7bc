package norlavo

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.children
import java.lang.ref.WeakReference

/**
 * Pre-draw listener that collects the hash codes of every dirty [View]
 * in the tree under the root view.
 *
 * Sole method [onPreDraw] returns `true` to allow the frame to proceed
 * unchanged on every iteration.
 */
internal class DirtyViewTracker(
    rootView: View,
) : ViewTreeObserver.OnPreDrawListener {
    /**
     * A weak reference means the listener does not keep the root alive. Once the root is
     * collected, the set stays empty.
     */
    private val rootRef = WeakReference(rootView)

    /**
     * Cleared and refilled by [onPreDraw] each frame.
     */
    val dirtyViews: MutableSet<Int> = LinkedHashSet()

    override fun onPreDraw(): Boolean {
        dirtyViews.clear()
        val root = rootRef.get()
        if (root != null) collectDirty(root)
        return true
    }

    private fun collectDirty(view: View) {
        // Views are tracked by hashCode, so two views with equal hash codes share one entry.
        if (view.isDirty) dirtyViews.add(view.hashCode())
        if (view is ViewGroup) {
            // A dirty parent does not stop the descent. Every child is checked.
            for (child in view.children) collectDirty(child)
        }
    }
}
