/*
 * Coalesces bursts of draw and layout callbacks into one onChange call. Each callback cancels the
 * pending task and schedules a new one, so onChange runs only after 100 ms with no callbacks.
 */
package norlavo

import android.view.ViewTreeObserver
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Listens for draws and layouts of a window and asks for a refresh 100 ms after the last one.
 */
internal class UiChangeDebouncer(
    private val scheduler: ScheduledExecutorService,
    private val onChange: () -> Unit,
    private val logger: DelegatingLogger,
) : ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnGlobalLayoutListener {
    private var pending: ScheduledFuture<*>? = null

    override fun onPreDraw(): Boolean {
        schedule()
        // Returning true lets the draw go ahead; this listener never cancels a frame.
        return true
    }

    override fun onGlobalLayout() = schedule()

    @Synchronized
    private fun schedule() {
        try {
            // cancel(false) lets an onChange that is already running finish, and the synchronized
            // lock stops two callbacks from both keeping a task.
            pending?.cancel(false)
            pending = scheduler.schedule(Runnable { onChange() }, 100L, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            logger.logError(t, DebouncerErrorMessage)
        }
    }
}
