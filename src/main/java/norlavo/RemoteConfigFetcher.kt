/*
 * Fetches the session replay config from the config manager's remote server using the API key, the
 * package name and the session id, then applies it through the manager. A successful fetch sets
 * the config source to "remote", updates the config, passes onConfigFetched along to that update,
 * and finally logs the resulting config.
 */
package norlavo

import android.content.Context
import norlavo.config.ConfigManager
import norlavo.config.SessionReplayConfig

internal class RemoteConfigFetcher(
    private val configManager: ConfigManager,
    private val context: Context,
    private val sessionId: String,
    private val onConfigFetched: ((SessionReplayConfig, SessionReplayConfig) -> Unit)?,
) {
    fun fetch() {
        try {
            val remoteConfig =
                configManager.remoteConfigServer.fetch(
                    configManager.apiKey,
                    context.packageName,
                    sessionId,
                    configManager.storage,
                )
            if (remoteConfig != null) {
                configManager.norlaVoLogger.logInfo(FetchedRemoteConfigMessage)
                configManager.configSource = "remote"
                configManager.updateConfigWithRemoteConfig(remoteConfig, onConfigFetched)
            } else {
                configManager.norlaVoLogger.logWarn(
                    MissingRemoteConfigMessage(configManager),
                )
                // Returning here skips logConfig when nothing came back. A thrown exception is
                // logged instead and still falls through to logConfig.
                return
            }
        } catch (e: Exception) {
            configManager.norlaVoLogger.logError(
                e,
                RemoteConfigErrorMessage(e),
            )
        }
        configManager.logConfig()
    }
}
