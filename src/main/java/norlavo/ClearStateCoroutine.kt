package norlavo

import kotlinx.coroutines.sync.withLock

/**
 * Resets the page and bridge state and clears the message manager while holding [readySignal].
 */
internal suspend fun WebViewRecordingChannel.clearState() {
    // Holding readySignal keeps this reset from interleaving with other holders. The first port is
    // closed before all three slots are cleared.
    readySignal.withLock {
        pageUrl = null
        bridgeReady = false
        val refs = webMessageManager
        refs.first?.close()
        refs.first = null
        refs.second = null
        refs.third = null
    }
}
