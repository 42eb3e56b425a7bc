/*
 * Performs one blocking HTTP request over HttpURLConnection and collects the outcome in a
 * SimpleUrlResponse. execute() obtains a configured connection from openConnection, writes the
 * UTF-8 body if there is one, then fills in the status code and reads the body through
 * readResponseBody. Failures are logged through the logger instead of being thrown, so the caller
 * always gets a response, with fields filled only up to the step that failed.
 */
package norlavo.capture

import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import norlavo.DelegatingLogger
import norlavo.UploadErrorLog

internal class HttpRequest(
    val method: String,
    val url: String,
    val body: String?,
    val headers: Map<String, String>,
    val queryParams: List<QueryParam>,
    val logger: DelegatingLogger
) {

    fun execute(): SimpleUrlResponse {
        var urlConnection: HttpURLConnection? = null
        val response = SimpleUrlResponse()
        try {
            urlConnection = openConnection(url, headers, queryParams)
            val bytes = body?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
            // A null or empty body sends nothing, and the output stream is opened only when there
            // are bytes to write.
            if (bytes.isNotEmpty()) {
                urlConnection.outputStream.use { os ->
                    os.write(bytes)
                    os.flush()
                }
            }
            // bodyBytes carries the request body size in UTF-8 bytes, e.g. "héllo" counts 6.
            response.bodyBytes = bytes.size
            // Reading responseCode connects if the body write has not already done so.
            response.code = urlConnection.responseCode
            response.body = readResponseBody(urlConnection)
        } catch (e: Throwable) {
            logger.logError(e, UploadErrorLog(e))
        } finally {
            // The connection is released on success and on every caught failure alike.
            urlConnection?.disconnect()
        }
        return response
    }

    @Throws(IOException::class)
    fun openConnection(
        url: String,
        headers: Map<String, String>,
        queryParams: List<QueryParam>
    ): HttpURLConnection {
        val fullUrl = StringBuilder(url).apply {
            queryParams.forEachIndexed { index, param ->
                    if (index == 0) {
                        append("?")
                    } else {
                        append("&")
                    }
                append("${param.key}=${param.value}")
                }
        }.toString()

        val connection = URL(fullUrl).openConnection() as HttpURLConnection
        connection.apply {
            requestMethod = method
            // A GET gets no output stream; every other method allows writing a request body.
            doOutput = method != "GET"
            doInput = true
            // Connecting may take up to 15 s, and each read may block for up to 201 s.
            connectTimeout = 15000
            readTimeout = 201000
            headers.forEach { (key, value) ->
                setRequestProperty(key, value)
            }
        }
        return connection
    }

    fun readResponseBody(connection: HttpURLConnection): String {
        return try {
            // A 2xx status reads the normal stream; any other status reads the error stream, and a
            // null error stream is replaced by fixed placeholder text.
            val stream = if (connection.responseCode in 200..299) {
                connection.inputStream!!
            } else {
                connection.errorStream ?: ByteArrayInputStream("Error: No stream available".toByteArray())
            }
            stream.bufferedReader().use { it.readText() }
        } catch (e: Throwable) {
            // Any failure while reading is logged and becomes fixed error text, so this method
            // never throws.
            logger.logError(e, ResponseBodyErrorLog())
            "Error: Unable to read response body"
        }
    }
}
