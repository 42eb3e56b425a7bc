/*
 * Holds the DrawScopeDelegate passed at construction behind the DrawTransform type.
 */
package norlavo;

import androidx.compose.ui.graphics.drawscope.DrawTransform;

public final class DrawTransformWrapper implements DrawTransform {
    public final DrawScopeDelegate delegate;

    public DrawTransformWrapper(DrawScopeDelegate delegate) {
        this.delegate = delegate;
    }
}
