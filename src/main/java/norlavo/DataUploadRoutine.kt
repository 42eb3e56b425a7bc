/*
 * Drains session ids from the uploader's event channel and uploads the stored batches for each
 * one. For each id it loads the batch ids on the storage dispatcher, then reads each batch,
 * uploads it and passes the response to handleResponse; a batch with no entries is deleted
 * instead. The shared queuedBatches list also serves as a busy marker and is reset to empty in
 * finally after every pass. The loop ends only when the channel closes.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope
import norlavo.capture.ReplayUploader

/**
 * The uploader's routine extracted in a callable class.
 */
internal class DataUploadRoutine(
    /**
     * The uploader's `this` reference.
     */
    private val uploader: ReplayUploader
) {
    /**
     * The uploader's routine.
     */
    suspend operator fun CoroutineScope.invoke() {

        for (sessionId in uploader.eventChannel) {
            if (uploader.queuedBatches.isNotEmpty()) {
                // Batches from an earlier trigger are still queued, skip this trigger
                uploader.logger.logInfo(UploadInProgressMessage(uploader))
                continue
            }
            // Await the id list so the empty check below sees the value just loaded.
            uploader.dispatchers.launchOnStorage {
                uploader.queuedBatches = uploader.storage.getBatchIds()
            }.await()

            if (uploader.queuedBatches.isEmpty()) {
                uploader.logger.warn("No data to upload. Skipping.")
                continue
            }
            try {
                for (batchId in uploader.queuedBatches) {
                    val events = uploader.storage.readEntries(batchId)
                    if (events == null) {
                        // There was no data to send for this sessionId...
                        uploader.logger.info("Empty data block. Skipping.")
                        uploader.dispatchers.launchOnStorage {
                            uploader.storage.deleteFile(batchId)
                        }.await()
                        continue
                    }
                    // Once the throttler's limit applies, the remaining batches are not uploaded
                    // in this pass.
                    if (uploader.norlaVo.bandwidthThrottler.enforceLimit()) {
                        uploader.logger.logDebug(ClockSkewAdjustmentMessage)
                        break
                    }
                    uploader.handleResponse(uploader.upload(events, batchId), batchId)
                }
            } catch (ex: Throwable) {
                // A failure ends this pass, but the outer loop keeps reading ids from the channel.
                uploader.logger.error("Error when uploading data from pipeline. Error: ${ex.message}")
            } finally {
                uploader.queuedBatches = emptyList()
            }
        }

        uploader.logger.warn("Reached end of upload channel, may not upload again")
    }
}
