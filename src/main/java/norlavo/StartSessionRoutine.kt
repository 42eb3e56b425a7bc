package norlavo

import kotlinx.coroutines.sync.withLock

/**
 * The start routine as extracted in a callable class.
 */
internal class StartSessionRoutine(private val owner: NorlaVo) {

    /**
     * Starts the session replay once, guarded by the owner's start mutex.
     */
    suspend operator fun invoke() {
        owner.startMutex.withLock {
            // Checking under the mutex keeps concurrent callers from attaching listeners twice.
            if (owner.isStarted.get()) {
                // ignore if already started
                return
            }

            owner.norlaVoLogger.debug("starting...")
            owner.attachAllListeners()
            owner.isStarted.set(true)

            // Tracked apart from isStarted, so diagnostics are sent at most once even if start
            // runs again.
            if (owner.diagnosticsSent.compareAndSet(false, true)) {
                owner.sendDiagnostics()
            }

            owner.onStarted()
        }
    }
}
