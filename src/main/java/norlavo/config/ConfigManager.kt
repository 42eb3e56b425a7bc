/*
 * Keeps the current session replay config and where it came from. At construction it loads the
 * stored config, if there is one. Later calls to updateConfigWithRemoteConfig parse a fetched
 * string, swap the result in, and pass the old and new configs to the callback. Parsing fills a
 * missing sampling or privacy section from the config current at that moment, so a partial config
 * never leaves either section null.
 */
package norlavo.config

import com.google.gson.Gson
import com.google.gson.JsonObject
import norlavo.DelegatingLogger
import norlavo.MissingConfigMessage
import norlavo.MissingPrivacyConfigMessage
import norlavo.MissingSamplingConfigMessage
import norlavo.ConfigDebugMessage
import norlavo.PersistentStorage
import norlavo.RemoteConfigErrorMessage
import norlavo.capture.NorlaVoServer
import norlavo.capture.RemoteConfigParseErrorLog

/**
 * Holds the session replay config: the last one stored, else the default one, until a remote
 * config replaces it. The server stores each config it fetches, so the next start uses it.
 */
internal class ConfigManager(
    val apiKey: String,
    val optOut: Boolean,
    val enableRemoteConfig: Boolean,
    val remoteConfigServer: NorlaVoServer,
    val storage: PersistentStorage,
    val norlaVoLogger: DelegatingLogger,
) {
    private val gson = Gson()
    /**
     * This starts as "default" and changes only in init; remote updates never set it.
     */
    var configSource = "default"
    var norlaVoConfig = SessionReplayConfig()

    init {
        val stored = storage.preferences.getString(STORAGE_KEY, null)
        if (stored != null) {
            try {
                // A parse failure leaves both the default config and the "default" source in
                // place, since configSource is set only after parse returns.
                norlaVoConfig = parse(stored) ?: norlaVoConfig
                configSource = "storage"
            } catch (e: Exception) {
                norlaVoLogger.logErrorMessage(RemoteConfigParseErrorLog(e))
            }
        }
    }

    // Returns null when the config has no session replay section; a missing sampling or privacy
    // section keeps the current one.
    private fun parse(remoteConfig: String): SessionReplayConfig? {
        // Malformed JSON throws here, and both callers catch and log it.
        val json = gson.fromJson(remoteConfig, JsonObject::class.java)
        val section = json?.getAsJsonObject("sessionReplay")
        if (section == null) {
            norlaVoLogger.logWarn(MissingConfigMessage)
            return null
        }
        val config = gson.fromJson(section, SessionReplayConfig::class.java)
        // For example, a section with only privacyConfig keeps the current samplingConfig and logs
        // a warning about it.
        val samplingConfig = config.samplingConfig ?: norlaVoConfig.samplingConfig.also {
            norlaVoLogger.logWarn(MissingSamplingConfigMessage)
        }
        val privacyConfig = config.privacyConfig ?: norlaVoConfig.privacyConfig.also {
            norlaVoLogger.logWarn(MissingPrivacyConfigMessage)
        }
        return SessionReplayConfig(samplingConfig, privacyConfig)
    }

    fun updateConfigWithRemoteConfig(
        remoteConfig: String,
        onConfigFetched: ((SessionReplayConfig, SessionReplayConfig) -> Unit)?,
    ) {
        val oldConfig = norlaVoConfig
        val newConfig =
            try {
                parse(remoteConfig)
            } catch (e: Exception) {
                norlaVoLogger.logErrorMessage(RemoteConfigErrorMessage(e))
                null
            } ?: return
        norlaVoConfig = newConfig
        onConfigFetched?.invoke(oldConfig, newConfig)
    }

    fun logConfig() {
        norlaVoLogger.logDebug(ConfigDebugMessage(this, "Session replay config"))
    }

    companion object {
        const val STORAGE_KEY = "remote-config"
    }
}
