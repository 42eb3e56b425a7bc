/*
 * Builds a message reporting that the log count threshold was reached.
 */
package norlavo

internal class LogCountThresholdMessage(private val norlaVo: NorlaVo) : () -> String {
    override fun invoke(): String {
        // The threshold is read when the message is built, so it shows the current option value.
        val logThreshold = norlaVo.recordLogOptions.logCountThreshold
        return "Log count threshold ($logThreshold) reached, skipping log"
    }
}
