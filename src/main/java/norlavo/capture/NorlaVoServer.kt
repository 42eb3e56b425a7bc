/*
 * Wraps HTTP calls to the replay service. upload posts a JSON body of stored events plus session
 * metadata, and fetch gets the remote config as a string using query parameters. Both go through
 * HttpRequest with the shared logger. fetch also saves a successful body under ConfigManager's
 * storage key, so the config is still there after a restart.
 */
package norlavo.capture

import com.google.gson.Gson
import norlavo.DelegatingLogger
import norlavo.PersistentStorage
import norlavo.config.ConfigManager
import java.net.HttpURLConnection

/**
 * The client of the replay server: uploads batches of events and fetches the remote config.
 */
internal class NorlaVoServer(
    private val logger: DelegatingLogger,
    private val configUrl: String,
) {
    private val gson = Gson()

    // Each stored event is a JSON string of its deflated bytes; the body carries them as strings.
    @Suppress("LongParameterList")
    fun upload(
        url: String,
        apiKey: String,
        deviceId: String?,
        sessionId: Long,
        sequenceId: Int,
        events: ArrayList<*>,
        packageName: String,
        library: String,
        sampleRate: Double,
    ): SimpleUrlResponse {
        val body =
            gson.toJson(
                mapOf(
                    "api_key" to apiKey,
                    "device_id" to deviceId,
                    "session_id" to sessionId,
                    "seq_number" to sequenceId,
                    "events" to events.map { gson.fromJson(it as String, String::class.java) },
                    "package_name" to packageName,
                    "library" to library,
                    "sample_rate" to sampleRate,
                ),
            )
        return HttpRequest("POST", url, body, mapOf("Content-Type" to "application/json"), emptyList(), logger).execute()
    }

    fun fetch(
        apiKey: String,
        packageName: String,
        sessionId: String,
        storage: PersistentStorage,
    ): String? {
        val queryParams =
            listOf(
                QueryParam("api_key", apiKey),
                QueryParam("package_name", packageName),
                QueryParam("session_id", sessionId),
            )
        val response = HttpRequest("GET", configUrl, null, emptyMap(), queryParams, logger).execute()
        // Any status other than 200, including other 2xx codes, is logged and returns null without
        // touching storage.
        if (response.code != HttpURLConnection.HTTP_OK) {
            logger.logErrorMessage(RemoteConfigErrorMessage(response))
            return null
        }
        // The body is saved before returning, so the next ConfigManager constructed reads it as
        // its stored config.
        storage.saveValue(ConfigManager.STORAGE_KEY, response.body)
        return response.body
    }
}
