/*
 * Builds the log text for opting a session out of recording.
 */
package norlavo

import norlavo.NorlaVo

internal class OptOutLogMessage(
    private val session: NorlaVo
) : () -> String {
    override fun invoke(): String =
        "Opting session(${session.sessionId}) out of recording due to captureEnabled config."
}
