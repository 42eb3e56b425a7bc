/*
 * Delays adding a pre-draw listener until the view is attached to a window. On attach it
 * unregisters itself and adds the listener to that view's tree observer.
 */
package norlavo.capture;

import android.view.View;

public final class PreDrawAttachListener implements View.OnAttachStateChangeListener {

    public final android.view.ViewTreeObserver.OnPreDrawListener preDrawListener;
    public final View attachedView;

    public PreDrawAttachListener(View attachedView, android.view.ViewTreeObserver.OnPreDrawListener preDrawListener) {
        this.attachedView = attachedView;
        this.preDrawListener = preDrawListener;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing itself first keeps a later re-attach from adding the same listener twice.
        this.attachedView.removeOnAttachStateChangeListener(this);
        view.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
