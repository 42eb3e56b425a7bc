/*
 * Supplies, on demand, the log text for a missing sampling config.
 */
package norlavo

object MissingSamplingConfigMessage : () -> String {
    override fun invoke(): String = "Missing sampling config in remote config"
}
