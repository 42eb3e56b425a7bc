/*
 * Lazily builds a log line naming the session opted out of recording.
 */
package norlavo.capture

import norlavo.NorlaVo

internal class CaptureDisabledMessage(private val session: NorlaVo) : () -> String {
    override fun invoke() = "Opting session(${(session.sessionId)}) out of recording due to captureEnabled config."
}
