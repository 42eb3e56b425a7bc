/*
 * Keeps one ViewPreDrawListener per view tree observer, keyed by the observer's hash code, and
 * wires it to the view's attach and detach events. On first use for an observer, unregister
 * creates the listener and registers it. It then removes the view's hash code from that listener's
 * views.
 */
package norlavo.capture

import android.view.View

internal class PreDrawListenerRegistry {
    val listeners = LinkedHashMap<Int, ViewPreDrawListener>()

    fun unregister(view: View): Boolean {
        // Views that share a tree observer share one listener entry.
        val id = view.viewTreeObserver.hashCode()
        var listener = listeners[id]
        if (listener == null) {
            listener = ViewPreDrawListener(view)
            if (view.isAttachedToWindow) {
                view.viewTreeObserver.addOnPreDrawListener(listener)
            } else {
                // pending attachment to Window
                view.addOnAttachStateChangeListener(PreDrawAttachListener(view, listener))
            }
            if (view.isAttachedToWindow) {
                view.addOnAttachStateChangeListener(DetachPreDrawListener(view, listener, this, id))
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(listener)
                listeners.remove(id)
                // The listener is still stored below; it is dropped once the view, attached later,
                // is detached.
                view.addOnAttachStateChangeListener(DetachPreDrawListener(view, listener, this, id))
            }
            listeners[id] = listener
        }
        // The result is true only when the view's hash code was present in the listener's views.
        return listener.views.remove(view.hashCode())
    }
}
