package norlavo.capture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Sends one FLUSH message after a 10 s delay; skipped while a delayed flush is already pending. */
@Suppress("ktlint:standard:function-naming")
internal suspend fun CoroutineScope.delayedFlush(uploader: ReplayUploader) {
    if (!isActive) {
        return
    }
    if (!uploader.uploadInProgress || uploader.flushPending) {
        return
    }
    // Set before the delay so overlapping calls return at the check above until the flush is sent.
    uploader.flushPending = true
    delay(10000L)
    uploader.eventChannel.trySend(norlavo.WriteQueueMessage(norlavo.WriteQueueMessageType.FLUSH, null))
    uploader.flushPending = false
}
