/*
 * Groups the pre-draw, global-layout and touch listeners together with a window in one value.
 */
package norlavo.capture

import android.view.ViewTreeObserver
import android.view.Window
import norlavo.TouchListener

internal class ViewListenerHolder(
    val drawListener: ViewTreeObserver.OnPreDrawListener,
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
    val touchListener: TouchListener,
    val window: Window,
)
