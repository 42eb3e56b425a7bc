/*
 * Waits until the view is attached to a window before adding a DirtyViewTracker as its pre-draw
 * listener.
 */
package norlavo;

import android.view.View;

public final class PreDrawAttachListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final DirtyViewTracker listener;

    public PreDrawAttachListener(View view, DirtyViewTracker listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Removing itself first means the tracker is added only once, even if the view is attached
        // again later.
        this.view.removeOnAttachStateChangeListener(this);
        v.getViewTreeObserver().addOnPreDrawListener(this.listener);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
