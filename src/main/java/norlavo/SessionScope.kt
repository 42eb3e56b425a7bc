/*
 * Base for a per-view recorder that plugs a Flutter bridge into the shared processor. The bridge
 * is created at construction and given an EmbeddedViewEventHandler as its message listener. The
 * processor's enabled, flush and session-id queries map onto the subclass's isActive, stop and
 * name. The pendingStart and running flags are volatile because the main and worker dispatchers
 * both touch them.
 */
package norlavo

import android.view.View
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * A recorder of one Flutter view: its [bridge] owns the messenger to the Dart side, and the events
 * the Dart side posts are stored under the iframe node [viewId].
 */
internal abstract class SessionScope(
    viewId: Int,
    handler: ((RREvent) -> Unit)?,
    logger: DelegatingLogger?,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : NorlaVoProcessor(viewId, handler, logger, mainDispatcher, workerDispatcher) {
    abstract val viewId: Int
    abstract val name: String
    abstract val isActive: Boolean

    abstract fun stop()

    @JvmField
    val bridge = FlutterNorlaVoBridge(this, mainDispatcher)

    /**
     * Cleared by the view builder for a view that is not attached; the recorder keeps no view.
     */
    var view: View? = null

    /**
     * Set while a "go" sent at connect may not have reached the Dart side yet: the next snapshot
     * sends it again, until [readyTimeout] ends the wait.
     */
    @Volatile
    var pendingStart = true
    var readyTimeout: Job? = null

    @Volatile
    var running = false

    /**
     * The worker dispatcher of the recorder.
     */
    val workerDispatcher: CoroutineDispatcher = workerDispatcher

    /**
     * Property initializers and init blocks run in declaration order, so bridge already exists
     * here; moving this block above the bridge property would set the listener on a null bridge.
     */
    init {
        bridge.messageListener = EmbeddedViewEventHandler(this)
    }

    override fun isEnabled(): Boolean = isActive

    /**
     * A flush from the processor stops this recorder rather than writing anything out.
     */
    override fun flush() = stop()

    override fun getSessionId(): String = name
}
