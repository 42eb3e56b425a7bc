/*
 * Lazily builds a message saying the session, named by its id, is being opted out because
 * recording stopped.
 */
package norlavo

import norlavo.NorlaVo

private class OptOutLog(
    private val session: NorlaVo,
) : () -> String {
    override fun invoke(): String =
        "Opting session(${session.sessionId}) out of recording due to recording being stopped"
}
