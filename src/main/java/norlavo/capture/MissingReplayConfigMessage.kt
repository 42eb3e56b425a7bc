/*
 * Gives the fixed log text used when remote config has no replay section.
 */
package norlavo.capture

internal object MissingReplayConfigMessage : () -> String {
    override fun invoke(): String = "Missing session replay config in remote config"
}
