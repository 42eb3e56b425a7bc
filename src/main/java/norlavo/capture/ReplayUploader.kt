/*
 * Uploads one batch of replay events and reacts to the server's reply. upload() refuses without
 * touching the network, returning code 400, when capture is disabled, the session is opted out or
 * it falls outside the sample. Otherwise it takes the session and sequence ids from the uri, logs
 * the batch, sends it through the NorlaVo server client and reports the byte count to the
 * bandwidth throttler. handleResponse() stops the current session when the server answers "Session
 * Not In Sample" and passes every other reply to the base uploader's handleUploadResponse.
 */
package norlavo.capture

import norlavo.DelegatingLogger
import norlavo.NorlaVo
import norlavo.PersistentStorage
import norlavo.SessionDispatchers
import java.net.HttpURLConnection
import kotlinx.coroutines.async

@Suppress("LongParameterList")
internal class ReplayUploader(
    internal val norlaVo: NorlaVo,
    storage: PersistentStorage,
    dispatchers: SessionDispatchers,
    logger: DelegatingLogger,
    uploadApi: UploadApi?
) : BaseEventUploader(storage, dispatchers, logger, uploadApi) {

    override fun upload(dataItems: ArrayList<*>, uri: String): SimpleUrlResponse {
        // The capture and opt-out checks run before the uri is parsed, so these two refusals never
        // depend on the uri's format.
        if (!norlaVo.captureEnabled) {
            return SimpleUrlResponse(
                "Session replay is disabled",
                HttpURLConnection.HTTP_BAD_REQUEST
            )
        }

        if (norlaVo.optOut) {
            return SimpleUrlResponse(
                "Session is opted out",
                HttpURLConnection.HTTP_BAD_REQUEST
            )
        }

        // the uri ends with "-<sessionId>-<sequenceId>"
        val segments = uri.split("-")
        // Only the last two dash-separated segments are used: "abc-42-3" gives sessionId 42 and
        // sequenceId 3. A non-numeric segment throws NumberFormatException, and so does a uri with
        // no dash, where the index becomes -1.
        val sessionId = segments[segments.count() - 2].toLong()
        val sequenceId = segments[segments.count() - 1].toInt()

        if (!norlaVo.sampler.shouldSample(sessionId)) {
            return SimpleUrlResponse(
                "Session not in sample",
                HttpURLConnection.HTTP_BAD_REQUEST
            )
        }

        norlaVo.norlaVoLogger.logInfo(UploadingEventsLogMessage(dataItems))
        if (norlaVo.internalOptions.logPayloads) {
            // Payloads are pretty-printed to the debug logger only when the internal option is on.
            norlaVo.logger?.debug(norlaVo.prettyGson.toJson(dataItems))
        }
        val response = norlaVo.norlaVoServer.upload(
            norlaVo.getServerUrl(norlaVo.serverZone),
            norlaVo.apiKey,
            norlaVo.deviceId,
            sessionId,
            sequenceId,
            dataItems,
            norlaVo.context.getPackageName(),
            norlaVo.library,
            norlaVo.sampler.sampleRate
        )
        // The throttler is fed whatever bodyBytes the server call filled in, even for a failed
        // upload.
        norlaVo.bandwidthThrottler.recordUploads(response.bodyBytes)
        norlaVo.norlaVoLogger.logInfo(UploadResultLogMessage(dataItems, response))
        return response
    }

    override suspend fun handleResponse(
        response: SimpleUrlResponse,
        telemetrySessionId: String
    ) {
        // Only a 4xx code (400 to 499) together with this exact body stops the session. The local
        // refusal from upload() reads "Session not in sample", with different casing, so it goes
        // to handleUploadResponse instead.
        if (response.code in HttpURLConnection.HTTP_BAD_REQUEST until HttpURLConnection.HTTP_INTERNAL_ERROR &&
            response.body == "Session Not In Sample"
        ) {
            norlaVo.norlaVoLogger.logWarn(SessionNotInSampleMessage)
            val dispatchers = norlaVo.norlaVoDispatchers
            val block: suspend () -> Unit = {
                norlaVo.stopCurrentSession(telemetrySessionId)
            }
            // The stop runs on the storage IO dispatcher and is awaited, so handleResponse returns
            // only after stopCurrentSession completes.
            dispatchers.scope.async(dispatchers.storageIODispatcher) { block() }.await()
        } else {
            handleUploadResponse(response, telemetrySessionId)
        }
    }
}
