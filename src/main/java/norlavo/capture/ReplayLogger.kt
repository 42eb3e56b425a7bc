package norlavo.capture

import logging.Logger

/**
 * With a null delegate every call does nothing, and logMode reads INFO.
 */
internal class ReplayLogger(
    private val delegate: Logger?,
) : Logger {
    /**
     * The setter is ignored when there is no delegate.
     */
    override var logMode: Logger.LogMode
        get() = delegate?.logMode ?: Logger.LogMode.INFO
        set(value) {
            delegate?.logMode = value
        }

    // Expose as a global logger
    init {
        // Each new instance replaces the global logger.
        GlobalLogger.instance = this
    }

    /**
     * Lazily logs a warning-level message if warn logging is enabled
     *
     * Use this over [Logger.warn] if you want to defer the construction
     * of an expensive string message.
     *
     * @param lazyMessage A lambda that produces the message to log
     */
    fun logWarnLazy(lazyMessage: () -> String) {
        if (delegate != null && isEnabled(Logger.LogMode.WARN)) {
            delegate.warn(lazyMessage())
        }
    }

    /**
     * Lazily logs an info-level message if info logging is enabled
     *
     * Use this over [Logger.info] if you want to defer the construction
     * of an expensive string message.
     *
     * @param lazyMessage A lambda that produces the message to log
     */
    fun logInfoLazy(lazyMessage: () -> String) {
        if (delegate != null && isEnabled(Logger.LogMode.INFO)) {
            delegate.info(lazyMessage())
        }
    }

    fun logErrorLazy(lazyMessage: () -> String) {
        if (delegate != null && isEnabled(Logger.LogMode.ERROR)) {
            delegate.error(lazyMessage())
        }
    }

    /**
     * Writes the message and the stack trace as two separate error entries.
     */
    fun logError(
        error: Throwable,
        lazyMessage: () -> String,
    ) {
        if (delegate != null && isEnabled(Logger.LogMode.ERROR)) {
            delegate.error(lazyMessage())
            delegate.error(error.stackTraceToString())
        }
    }

    /**
     * Lazily logs a debug-level message if debug logging is enabled
     *
     * Use this over [Logger.debug] if you want to defer the construction
     * of an expensive string message.
     *
     * @param lazyMessage A lambda that produces the message to log
     */
    fun logDebugLazy(lazyMessage: () -> String) {
        if (delegate != null && isEnabled(Logger.LogMode.DEBUG)) {
            delegate.debug(lazyMessage())
        }
    }

    override fun warn(message: String) {
        delegate?.warn(message)
    }

    override fun info(message: String) {
        delegate?.info(message)
    }

    override fun error(message: String) {
        delegate?.error(message)
    }

    override fun debug(message: String) {
        delegate?.debug(message)
    }

    /**
     * A mode is enabled when the delegate's mode sorts at or before it in Logger.LogMode's
     * declaration order. It is always false without a delegate.
     */
    fun isEnabled(logMode: Logger.LogMode) = (delegate != null && delegate.logMode <= logMode)
}
