package norlavo

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import norlavo.internal.embedded.EmbeddedEvent

internal abstract class NorlaVoProcessor(
    processorQueueSize: Int,
    private var handler: ((RREvent) -> Unit)?,
    var logger: DelegatingLogger?,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : CoroutineScope {
    val eventProcessor = EventProcessor(processorQueueSize)
    /**
     * SupervisorJob keeps a failed handler launch from cancelling the scope or other launches.
     */
    override val coroutineContext: CoroutineContext = mainDispatcher + SupervisorJob()

    /**
     * The dispatcher utilized to process the events.
     */
    private val dispatcher = workerDispatcher.limitedParallelism(1)

    @Volatile
    var closed = false

    fun handleEmbeddedViewEvent(event: String) {
        // Each event gets its own coroutine, and this returns before the handler runs.
        this.launch(dispatcher) {
            processEvent(event)
        }
    }

    /**
     * Parses one message of the embedded view as an rrweb event, puts it under the iframe node and
     * hands it on; a message that fails is logged and dropped.
     */
    private fun processEvent(eventJson: String) {
        try {
            val event = eventProcessor.process(eventProcessor.gson.fromJson(eventJson, EmbeddedEvent::class.java))
            if (event != null) {
                handler?.invoke(event)
            }
        } catch (exception: Exception) {
            logger?.logError(exception, ProcessorErrorMessage(this, exception))
        }
    }

    abstract fun isEnabled(): Boolean
    abstract fun flush()
    abstract fun getSessionId(): String
}
