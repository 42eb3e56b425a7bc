package norlavo

import android.view.View

/**
 * Once the observed view leaves its window, removes the tracker's pre-draw listener and the
 * registry's entry for that view tree.
 */
internal class ViewAttachStateListener(
    private val observedView: View,
    private val dirtyViewTracker: DirtyViewTracker,
    private val preDrawListenerRegistry: PreDrawListenerRegistry,
    private val currentHcHashCode: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
    }

    override fun onViewDetachedFromWindow(view: View) {
        observedView.removeOnAttachStateChangeListener(this)
        view.viewTreeObserver.removeOnPreDrawListener(dirtyViewTracker)
        preDrawListenerRegistry.viewRegistry.remove(currentHcHashCode)
    }
}
