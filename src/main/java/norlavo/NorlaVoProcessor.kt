package norlavo

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal abstract class NorlaVoProcessor(
    processorQueueSize: Int,
    private var handler: (String) -> Unit,
    private var logger: DelegatingLogger,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : CoroutineScope {
    private val eventProcessor = EventProcessor(processorQueueSize)
    /**
     * SupervisorJob keeps a failed handler launch from cancelling the scope or other launches.
     */
    override val coroutineContext: CoroutineContext = mainDispatcher + SupervisorJob()

    /**
     * The dispatcher utilized to process the events.
     */
    private val dispatcher = workerDispatcher.limitedParallelism(1)

    @Volatile
    private var closed = false

    fun enqueueEvent(event: String) {
        // Each event gets its own coroutine, and this returns before the handler runs.
        this.launch(dispatcher) {
            handler(event)
        }
    }

    abstract fun isEnabled(): Boolean
    abstract fun flush()
    abstract fun getSessionId(): String
}
