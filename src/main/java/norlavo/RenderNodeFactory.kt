/*
 * Creates RenderNodes by name; API 29 is required because the platform RenderNode class exists
 * only from that level.
 */
package norlavo

import android.graphics.RenderNode
import android.os.Build
import androidx.annotation.RequiresApi

/** The render node LayerSnapshot's hardware path (API 29+) draws with. */
@RequiresApi(Build.VERSION_CODES.Q)
internal object RenderNodeFactory {
    fun create(name: String) = RenderNode(name)
}
