package norlavo.capture

import com.amplitude.android.sessionreplay.a_2

/**
 * sessionId is read only when the message is built.
 */
internal class OptOutLogMessage(
    private val session: a_2,
) : () -> String {
    override fun invoke(): String = "Opting session(${session.sessionId}) out of recording due to recording being stopped"
}
