package norlavo;

import android.view.View;

/**
 * Removes the view's entry once it leaves the window; when no entries remain
 * the shared counter is reset.
 */
public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final ViewHierarchyBuilder owner;
    public final int key;

    public DetachCleanupListener(View view, ViewHierarchyBuilder owner, int key) {
        this.view = view;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // The listener unregisters itself before any cleanup, so each detach is handled only once.
        this.view.removeOnAttachStateChangeListener(this);
        PixelCopyCapture viewCache = this.owner.getViewCache();
        viewCache.getViewIds().remove(Integer.valueOf(this.key));
        // The key is boxed to match Integer map keys. Once the last entry is removed, the shared
        // counter goes back to 10.
        if (viewCache.getViewIds().isEmpty()) {
            NorlaVoCounters.counter.getValue().set(10);
        }
    }
}
