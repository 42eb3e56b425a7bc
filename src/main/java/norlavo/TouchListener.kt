/*
 * Intercepts touches by standing in as a window's callback and delegating every other callback to
 * the original through Kotlin delegation. Each touch becomes an rrweb event before the original
 * handler sees it, and the original's return value is passed back, so input handling is unchanged.
 */
package norlavo

import android.view.MotionEvent
import android.view.Window
import norlavo.capture.MouseEventPayload

/**
 * Wraps a window's callback: each touch is recorded against the window's root node, then handed
 * on unchanged.
 */
internal class TouchListener(
    private val replay: NorlaVo,
    private val window: Window,
    val original: Window.Callback,
) : Window.Callback by original {
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        record(event)
        return original.dispatchTouchEvent(event)
    }

    private fun record(event: MotionEvent) {
        // Touches on a window whose decor view has no cached node id are not recorded; the cache
        // is keyed by identity hash.
        val rootId = replay.viewCache.viewIds[System.identityHashCode(window.decorView)] ?: return
        // Raw coordinates are truncated toward zero, so 12.9 becomes 12.
        val x = MotionEventCompat.rawX(event).toInt()
        val y = MotionEventCompat.rawY(event).toInt()
        val timestamp = System.currentTimeMillis()
        // Down and up or cancel become touch interactions, while a move becomes a one-entry
        // position list using the root id. Other actions, such as a second pointer going down, are
        // ignored.
        val rrEvent = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> MouseInteractionEvent2(MouseEventPayload(rootId, TOUCH_START, x, y), timestamp, 0L)
            MotionEvent.ACTION_MOVE ->
                MouseInteractionEvent(PointerPositionsPayload(listOf(PointerPosition(x, y, rootId, 0L))), timestamp, 0L)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                MouseInteractionEvent2(MouseEventPayload(rootId, TOUCH_END, x, y), timestamp, 0L)
            else -> return
        }
        replay.storeEvent(rrEvent)
    }

    private companion object {
        // rrweb's MouseInteractions.TouchStart and TouchEnd
        const val TOUCH_START = 7
        const val TOUCH_END = 9
    }
}
