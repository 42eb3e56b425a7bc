/*
 * Adapts a CaptureDrawScope to Compose's DrawTransform by keeping the scope it is given.
 */
package norlavo.capture;

import androidx.compose.ui.graphics.drawscope.DrawTransform;

public final class DrawTransformImpl implements DrawTransform {
    public final CaptureDrawScope drawScope;

    public DrawTransformImpl(CaptureDrawScope drawScope) {
        this.drawScope = drawScope;
    }
}
