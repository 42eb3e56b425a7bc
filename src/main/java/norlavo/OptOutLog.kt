package norlavo

import com.amplitude.android.sessionreplay.a_2

/**
 * The session id is read only when the message is built.
 */
private class OptOutLog(
    private val session: a_2,
) : () -> String {
    override fun invoke(): String =
        "Opting session(${session.sessionId}) out of recording due to recording being stopped"
}
