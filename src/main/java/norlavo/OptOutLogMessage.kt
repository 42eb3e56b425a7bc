package norlavo

import com.amplitude.android.sessionreplay.a_2

/**
 * Builds the message text each time it is invoked.
 */
internal class OptOutLogMessage(
    private val session: a_2
) : () -> String {
    override fun invoke(): String =
        "Opting session(${session.sessionId}) out of recording due to captureEnabled config."
}
