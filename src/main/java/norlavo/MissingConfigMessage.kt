/*
 * Supplies the fixed log text for a remote config lacking session replay settings.
 */
package norlavo

object MissingConfigMessage : () -> String {
    override fun invoke(): String {
        return "Missing session replay config in remote config"
    }
}
