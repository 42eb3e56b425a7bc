/*
 * Declares the shared state and response handling for uploaders that send stored event data to a
 * backend. Subclasses supply upload, which sends a list of items to a URI and returns a response,
 * and handleResponse, which acts on that response for a session. The companion's
 * handleUploadResponse deletes the stored block named by the request id only on HTTP 200. It then
 * stamps the success time and clears the failure count; any other status keeps the block and
 * counts one more failure.
 */
package norlavo.capture

import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import norlavo.DelegatingLogger
import norlavo.PersistentStorage
import norlavo.ReplayFlushThread
import norlavo.SessionDispatchers
import norlavo.WriteQueueMessage
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Asynchronous event uploader which sends captured events to the backend.
 *
 * @property storage The event storage that contains the batch of events as yet to be uploaded.
 * @property dispatchers SessionDispatchers instance.
 * @property logger Logger instance.
 * @property uploadApi UploadApi instance.
 */
internal abstract class BaseEventUploader(
    internal val storage: PersistentStorage,
    internal val dispatchers: SessionDispatchers,
    internal val logger: DelegatingLogger,
    private val uploadApi: UploadApi?,
) {
    internal var pendingEvents = listOf<String>()
    internal var queuedBatches = listOf<String>()

    private val activeUploads = AtomicInteger(0)

    internal val lastUploadTime = AtomicLong(0L)
    internal val failureCount = AtomicInteger(0)

    private val concurrentUploads = AtomicInteger(1)
    private var paused = false
    private var closed = false

    @JvmField
    var uploadInProgress = false

    @JvmField
    var flushPending = false

    /**
     * With unlimited capacity, senders never suspend on a full buffer; messages build up until
     * they are read.
     */
    @JvmField
    internal val eventChannel = Channel<WriteQueueMessage>(Channel.UNLIMITED)

    @JvmField
    internal val flushChannel = Channel<WriteQueueMessage>(Channel.UNLIMITED)

    init {
        // Each instance adds its own JVM shutdown hook, so a ReplayFlushThread holding this
        // uploader runs at shutdown; creating several uploaders adds several hooks.
        Runtime.getRuntime().addShutdownHook(ReplayFlushThread(this))
    }

    abstract fun upload(dataItems: ArrayList<*>, uri: String): SimpleUrlResponse

    abstract suspend fun handleResponse(
        response: SimpleUrlResponse,
        telemetrySessionId: String,
    )

    companion object {
        @JvmStatic
        suspend fun ReplayUploader.handleUploadResponse(
            uploadResponse: SimpleUrlResponse,
            requestId: String,
        ) {
            when (uploadResponse.code) {
                HttpURLConnection.HTTP_OK -> {
                    // The await holds the caller until the file is deleted, so the time and the
                    // counter change only after deletion has finished.
                    dispatchers.scope.async(dispatchers.storageIODispatcher) { storage.deleteFile(requestId) }.await()
                    lastUploadTime.set(System.currentTimeMillis())
                    failureCount.set(0)
                }

                else -> {
                    // Any code other than 200 lands here, including other 2xx codes such as 204.
                    val message =
                        "Error response: ${uploadResponse.code}. " +
                            "Keeping data block for next upload attempt."
                    logger.error(message)
                    failureCount.incrementAndGet()
                }
            }
        }
    }
}
