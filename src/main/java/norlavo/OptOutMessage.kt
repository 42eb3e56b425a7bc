package norlavo

import com.amplitude.android.sessionreplay.SessionReplay

private class OptOutMessage(private val replay: SessionReplay) : () -> String {
    override fun invoke(): String {
        // Reads the session id when invoked, not when constructed.
        return "Opting session(${replay.sessionId}) out of recording due to optOut config."
    }
}
