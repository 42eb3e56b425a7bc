/*
 * Builds a log message with the session's id, read when invoked, explaining why recording is opted
 * out.
 */
package norlavo.capture

import norlavo.NorlaVo

internal class OptOutLogMessage(
    private val session: NorlaVo,
) : () -> String {
    override fun invoke(): String = "Opting session(${session.sessionId}) out of recording due to recording being stopped"
}
