package norlavo.capture

import com.amplitude.android.sessionreplay.a_2

internal class CaptureDisabledMessage(private val session: a_2) : () -> String {
    /**
     * Reads the session id when the message is built, not at construction.
     */
    override fun invoke() = "Opting session(${(session.sessionId)}) out of recording due to captureEnabled config."
}
