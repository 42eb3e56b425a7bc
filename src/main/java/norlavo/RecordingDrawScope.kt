package norlavo

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Minimal DrawScope that:
 *  - Stores DrawParams
 *  - Exposes a RecordingDrawContext
 *  - Tracks a paint alpha
 */
internal class RecordingDrawScope(val drawParams: DrawParams) : DrawScope, ContentDrawScope {
    /**
     * Starts fully opaque at 1 and is kept separate from drawParams.
     */
    var alpha: Float = 1f
    /**
     * Created once, when the scope is built, and given this scope.
     */
    override val drawContext: RecordingDrawContext = RecordingDrawContext(this)
}
