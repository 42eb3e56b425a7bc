/*
 * Lets the library write through the host's own logging: one method per level, each taking a plain
 * message string, and a mutable mode the library can read or set.
 */
package logging

/**
 * The app's logger, handed to the library with its settings. Modes are declared from the most to
 * the least verbose; a message is written when its mode is at or after [logMode].
 */
interface Logger {
    enum class LogMode {
        DEBUG,
        INFO,
        WARN,
        ERROR,
        OFF,
    }

    var logMode: LogMode

    fun debug(message: String)

    fun info(message: String)

    fun warn(message: String)

    fun error(message: String)
}
