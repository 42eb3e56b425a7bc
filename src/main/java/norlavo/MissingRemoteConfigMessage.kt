/*
 * Builds a missing-remote-config log text naming the manager's config source at call time.
 */
package norlavo

import norlavo.config.ConfigManager

internal class MissingRemoteConfigMessage(
    private val configManager: ConfigManager,
) : () -> String {
    override fun invoke(): String = "Missing remote config, using ${configManager.configSource} config"
}
