/*
 * Builds an opt-out log message that reads the replay's current session id on each call.
 */
package norlavo

import norlavo.NorlaVo

internal class OptOutMessage(private val replay: NorlaVo) : () -> String {
    override fun invoke(): String {
        return "Opting session(${replay.sessionId}) out of recording due to optOut config."
    }
}
