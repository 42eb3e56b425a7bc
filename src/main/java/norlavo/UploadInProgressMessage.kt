package norlavo

import norlavo.capture.ReplayUploader

internal class UploadInProgressMessage(private val task: ReplayUploader) : () -> String {
    override fun invoke(): String {
        // The batches are read when the message is built, so they reflect the task at that moment.
        return "Upload already in progress. Waiting for pending upload to complete. uri=${task.queuedBatches}"
    }
}
