package norlavo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import norlavo.capture.BaseEventUploader

internal suspend fun delayedFlushCoroutine(
    scope: CoroutineScope,
    uploader: BaseEventUploader,
) {
    if (!scope.isActive) return
    if (uploader.uploadInProgress) {
        // flushPending stops delayed flushes from stacking up. It is cleared only after the flush is
        // queued.
        if (!uploader.flushPending) {
            uploader.flushPending = true
            delay(10000L)
            // trySend never suspends, so a full or closed channel drops this flush.
            uploader.eventChannel.trySend(WriteQueueMessage(WriteQueueMessageType.FLUSH, null))
            uploader.flushPending = false
        }
    }
}
