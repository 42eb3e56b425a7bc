/*
 * Undoes a pre-draw hook when its view leaves the window. On detach it unregisters itself, removes
 * the pre-draw listener from the detaching view's tree observer, and drops this key's entry from
 * the registry's view map.
 */
package norlavo.capture;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DetachPreDrawListener implements View.OnAttachStateChangeListener {

    public final norlavo.PreDrawListenerRegistry registry;
    public final int key;
    public final norlavo.DirtyViewTracker preDrawListener;
    public final View attachedView;

    public DetachPreDrawListener(View view, norlavo.DirtyViewTracker onPreDrawListener, norlavo.PreDrawListenerRegistry registry, int key) {
        this.attachedView = view;
        this.preDrawListener = onPreDrawListener;
        this.registry = registry;
        this.key = key;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Unregistering first means a later detach of the same view won't repeat this cleanup.
        this.attachedView.removeOnAttachStateChangeListener(this);

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.removeOnPreDrawListener(this.preDrawListener);
        // The key is boxed to Integer so that it matches the map's keys.
        this.registry.getViewRegistry().remove(
                Integer.valueOf(this.key));

    }
}
