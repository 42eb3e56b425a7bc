/*
 * Builds a log line naming the config source in use, reading configManager only when invoked.
 */
package norlavo.capture

import norlavo.config.ConfigManager

internal class RemoteConfigFallbackMessage(
    private val configManager: ConfigManager
) : () -> String {
    override fun invoke(): String {
        return "Missing remote config, using ${configManager.configSource} config"
    }
}
