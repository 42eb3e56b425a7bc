/*
 * Parses one event JSON string with the processor's Gson, processes it and passes the result to
 * the recorder's callback, if one is set. Failures are sorted by type into info, warning or error
 * logs. Cancellation is checked before parsing and again before the callback, so a cancelled
 * coroutine neither processes nor delivers the event.
 */
package norlavo.capture

import norlavo.internal.embedded.EmbeddedEvent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun BaseEventRecorder.sendEvent(eventJson: String) {
    currentCoroutineContext().ensureActive()
    val result =
        try {
            val embeddedEvent: EmbeddedEvent = eventProcessor.gson.fromJson<EmbeddedEvent>(eventJson, EmbeddedEvent::class.java)
            Result.success(eventProcessor.process(embeddedEvent))
        } catch (exception: Exception) {
            Result.failure<NorlaVoEvent>(exception)
        }

    result.onSuccess { norlaVoEvent ->
        currentCoroutineContext().ensureActive()
        this.callback?.invoke(norlaVoEvent)
    }

    result.onFailure { throwable ->
        when (throwable) {
            is RecoverableError, is TransientError -> logger?.logInfoLazy(ErrorLog(this@sendEvent, throwable))
            is FatalError -> {
                // A fatal error stops the recorder first, and the warning is logged after that.
                this.stop()
                logger?.logWarnLazy(FatalErrorLog(this@sendEvent, throwable))
            }
            else -> logger?.logError(throwable, UnexpectedErrorLog(this@sendEvent, throwable))
        }
    }
}
