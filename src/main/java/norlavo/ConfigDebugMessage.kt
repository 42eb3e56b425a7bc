/*
 * Builds a multi-line debug report with a caller-supplied header, listing the config manager's
 * source, API key, opt-out and remote-config flags, and the sampling and privacy settings.
 */
package norlavo

import norlavo.config.ConfigManager

internal class ConfigDebugMessage(
    private val manager: ConfigManager,
    private val header: String,
) : () -> String {
    override fun invoke(): String {
        // trimIndent strips the shared leading indentation, and a missing sampling or privacy
        // config prints as "null".
        return """
            -------------------------------------------
            $header
              configSource: ${manager.configSource}
              apiKey: ${manager.apiKey}
              optOut: ${manager.optOut}
              enableRemoteConfig: ${manager.enableRemoteConfig}
              captureEnabled: ${manager.norlaVoConfig.samplingConfig?.captureEnabled}
              sampleRate: ${manager.norlaVoConfig.samplingConfig?.sampleRate}
              maskLevel: ${manager.norlaVoConfig.privacyConfig?.maskLevel}
            -------------------------------------------
            """.trimIndent()
    }
}
