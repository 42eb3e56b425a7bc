/*
 * Supplies a fixed log text for remote config that lacks privacy settings.
 */
package norlavo

internal object MissingPrivacyConfigMessage : () -> String {
    override fun invoke(): String = "Missing privacy config in remote config"
}
