/*
 * Wraps an optional Logger and forwards messages to it, with the lazy logX methods also checking
 * its level. Those methods take message lambdas and invoke them only after the level check passes,
 * so a message that would be dropped is never built. The plain overrides forward without that
 * check. With no delegate, every call is a no-op and logMode reads as INFO.
 */
package norlavo

import logging.Logger
import logging.Logger.LogMode.DEBUG
import logging.Logger.LogMode.ERROR
import logging.Logger.LogMode.INFO
import logging.Logger.LogMode.WARN

/*
 * Forwards messages to an optional delegate and registers itself as the
 * shared logger when created.
 */
internal class DelegatingLogger(private val delegate: Logger? = null) : Logger {
    /**
     * Each new instance replaces the shared ViewTreeCounter logger before construction finishes,
     * so the most recently created one wins.
     */
    init {
        @Suppress("LeakingThis")
        ViewTreeCounter.logger = this
    }

    /**
     * Writes the message first and then the full stack trace as a second error line.
     */
    fun logError(throwable: Throwable, message: () -> String) {
        if (delegate != null && isLoggable(ERROR)) {
            delegate.error(message.invoke())
            delegate.error(throwable.stackTraceToString())
        }
    }

    fun logDebug(message: () -> String) {
        if (delegate != null && isLoggable(DEBUG)) {
            delegate.debug(message.invoke())
        }
    }

    /**
     * Compares LogMode enum ordinals: a level passes when the delegate's mode is declared at or
     * before it. A missing delegate gives null, which counts as not loggable.
     */
    private fun isLoggable(logMode: Logger.LogMode): Boolean {
        return delegate?.logMode?.compareTo(logMode).let { it != null && it <= 0 }
    }

    fun logErrorMessage(message: () -> String) {
        if (delegate != null && isLoggable(ERROR)) {
            delegate.error(message.invoke())
        }
    }

    /**
     * Unlike logDebug, the plain overrides skip isLoggable and forward whenever a delegate exists.
     */
    override fun debug(message: String) {
        delegate?.debug(message)
    }

    fun logInfo(message: () -> String) {
        if (delegate != null && isLoggable(INFO)) {
            delegate.info(message.invoke())
        }
    }

    override fun error(message: String) {
        delegate?.error(message)
    }

    fun logWarn(message: () -> String) {
        if (delegate != null && isLoggable(WARN)) {
            delegate.warn(message.invoke())
        }
    }

    /**
     * Assignments are dropped when there is no delegate, so the getter still returns INFO
     * afterwards.
     */
    override var logMode: Logger.LogMode
        get() = delegate?.logMode ?: INFO
        set(value) {
            delegate?.logMode = value
        }

    override fun info(message: String) {
        return delegate?.info(message) ?: Unit
    }

    override fun warn(message: String) {
        return delegate?.warn(message) ?: Unit
    }
}
