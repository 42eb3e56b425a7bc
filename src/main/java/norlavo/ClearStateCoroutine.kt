package norlavo

import kotlinx.coroutines.sync.withLock

/**
 * Resets the page and bridge state and clears the message manager while holding [readySignal].
 */
internal suspend fun WebViewRecordingChannel.clearState() {
    // Holding readySignal keeps this reset from interleaving with other holders. The first job is
    // cancelled before all three slots are cleared.
    readySignal.withLock {
        pageUrl = null
        bridgeReady = false
        val msgStrategy = webMessageManager
        msgStrategy.first?.close()
        msgStrategy.first = null
        msgStrategy.second = null
        msgStrategy.third = null
    }
}
