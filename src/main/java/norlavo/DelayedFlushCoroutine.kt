package norlavo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import norlavo.capture.BaseEventUploader

internal suspend fun delayedFlushCoroutine(
    scope: CoroutineScope,
    recorder: BaseEventUploader,
) {
    if (!scope.isActive) return
    if (recorder.uploadInProgress) {
        // isStopped stops delayed flushes from stacking up. It is cleared only after the flush is
        // queued.
        if (!recorder.isStopped) {
            recorder.isStopped = true
            delay(10000L)
            // trySend never suspends, so a full or closed channel drops this flush.
            recorder.eventChannel.trySend(WriteQueueMessage(WriteQueueMessageType.FLUSH, null))
            recorder.isStopped = false
        }
    }
}
