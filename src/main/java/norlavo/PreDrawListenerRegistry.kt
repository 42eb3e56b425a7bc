package norlavo

import android.view.View
import norlavo.capture.DetachPreDrawListener

/**
 * Manages the registration and tracking of [ViewTreeObserver.OnPreDrawListener]
 * for views in the display hierarchy.
 * Each registry maintains a map of view tree observers to [DirtyViewTracker]
 * instances, ensuring proper lifecycle management of pre-draw listeners.
 */
internal class PreDrawListenerRegistry {
    /**
     * Maps ViewTreeObserver instances to their corresponding DirtyViewTrackers.
     * The ViewTreeObserver hashCode is used as the key to uniquely identify
     * each tracked hierarchy.
     */
    val viewRegistry = mutableMapOf<Int, DirtyViewTracker>()

    /**
     * Removes the view from the dirty views tracked for its hierarchy.
     * If no tracker exists for the view's hierarchy, creates a new one
     * and sets up appropriate lifecycle listeners.
     *
     * @param view The view to remove from the dirty views
     * @return Whether the view was successfully removed from the dirty views set
     */
    fun unregisterView(view: View): Boolean {
        // Views that share a view tree observer share one tracker, keyed by the observer's hash
        // code.
        val observerHashCode = view.viewTreeObserver.hashCode()

        return viewRegistry
            .getOrPut(observerHashCode) {
                // This factory runs only when no tracker exists yet for this observer.
                val tracker = DirtyViewTracker(view)
                if (view.isAttachedToWindow) {
                    // Immediately add listener if already attached
                    view.viewTreeObserver.addOnPreDrawListener(tracker)
                } else {
                    // Add listener when view is attached
                    view.addOnAttachStateChangeListener(
                        PreDrawAttachListener(view, tracker),
                    )
                }

                if (!view.isAttachedToWindow) {
                    view.viewTreeObserver.removeOnPreDrawListener(tracker)
                    viewRegistry.remove(observerHashCode)
                    // The tracker is still stored below; it is dropped once the view, attached
                    // later, is detached.
                    view.addOnAttachStateChangeListener(DetachPreDrawListener(view, tracker, this, observerHashCode))
                } else {
                    // Clean up when a view is detached
                    view.addOnAttachStateChangeListener(
                        DetachPreDrawListener(view, tracker, this, observerHashCode),
                    )
                }
                // Returning the tracker lets getOrPut store it. The view's own hash code is then
                // removed from the dirty set, giving false if it was not marked dirty.
                tracker
            }.dirtyViews.remove(
                view.hashCode(),
            )
    }
}
