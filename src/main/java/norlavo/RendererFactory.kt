/*
 * Returns a new HardwareRenderer on every call, so each caller gets its own; the platform class
 * needs API 29.
 */
package norlavo

import android.graphics.HardwareRenderer
import android.os.Build
import androidx.annotation.RequiresApi

/** The renderer LayerSnapshot's hardware path (API 29+) draws with. */
@RequiresApi(Build.VERSION_CODES.Q)
internal object RendererFactory {
    fun create() = HardwareRenderer()
}
