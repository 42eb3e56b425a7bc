/*
 * Holds the shared state of an event recorder: a callback, a logger, an EventProcessor sized by
 * capacity, and two execution contexts. Each trackEvent call returns at once and runs sendEvent on
 * a worker view of the dispatcher limited to one thread at a time. The recorder's own scope uses
 * the main dispatcher.
 */
package norlavo.capture

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Base for recorders that process events on a single-threaded worker dispatcher.
 */
@Suppress("ktlint:standard:property-naming")
abstract class BaseEventRecorder(
    capacity: Int,
    callback: (Boolean) -> Unit,
    logger: ReplayLogger,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : CoroutineScope {
    var callback: (Boolean) -> Unit
    var logger: ReplayLogger
    val eventProcessor: EventProcessor
    /**
     * The SupervisorJob keeps one failed event coroutine from cancelling the scope or the other
     * event coroutines.
     */
    override val coroutineContext: CoroutineContext = mainDispatcher + SupervisorJob()
    /**
     * Parallelism 1 means at most one sendEvent call runs at any moment.
     */
    val scope: CoroutineDispatcher = workerDispatcher.limitedParallelism(1)

    @Volatile
    var running: Boolean = false

    abstract val name: String

    abstract val isActive: Boolean

    init {
        this.callback = callback
        this.logger = logger
        this.eventProcessor = EventProcessor(capacity)
    }

    /** Hands [event] over for processing on the worker dispatcher. */
    fun trackEvent(event: String) {
        launch(scope) {
            sendEvent(event)
        }
    }

    /** Stops the recorder. */
    abstract fun stop()
}
