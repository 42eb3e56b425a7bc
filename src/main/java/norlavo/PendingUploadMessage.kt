package norlavo

import norlavo.capture.ReplayUploader

/**
 * The batches are read when the message is built.
 */
internal class PendingUploadMessage(private val uploader: ReplayUploader) : () -> String {
    override fun invoke(): String =
        "Upload already in progress. Waiting for pending upload to complete. batches=${uploader.queuedBatches}"
}
