/*
 * Holds the pre-draw, global-layout and touch listeners together with a Window.
 */
package norlavo

import android.view.ViewTreeObserver
import android.view.Window

internal class WindowListenerHolder(
    val drawListener: ViewTreeObserver.OnPreDrawListener,
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
    val touchListener: TouchListener,
    val window: Window,
)
