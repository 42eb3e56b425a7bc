package norlavo

import norlavo.capture.ReplayUploader

internal class UploadInProgressMessage(private val task: ReplayUploader) : () -> String {
    override fun invoke(): String {
        // uri is read when the message is built, so it reflects the task at that moment.
        val uri = task.queuedBatches
        return "Upload already in progress. Waiting for pending upload to complete. uri=$uri"
    }
}
