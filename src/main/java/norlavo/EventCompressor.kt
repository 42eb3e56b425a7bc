package norlavo

import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.zip.Deflater

internal class EventCompressor {
    private val json = GsonBuilder().serializeNulls().create()

    fun encode(event: RREvent): String {
        val eventJson = JSONObject(json.toJson(event))
        // Version marker added to every encoded payload.
        eventJson.put("v", "v1")

        // Convert the JSON string to bytes
        val inputBytes = eventJson.toString().toByteArray(charset("UTF-8"))

        val output = ByteArray(inputBytes.size * 4) // Allocate enough space for output

        // Compress using Deflater
        val deflater = Deflater()
        deflater.setInput(inputBytes)
        deflater.finish()
        val compressedDataLength = deflater.deflate(output)
        deflater.end()

        // Trim the output array to the actual compressed size
        val compressedData = output.copyOfRange(0, compressedDataLength)

        // ISO-8859-1 maps each byte to exactly one char, so the compressed bytes survive as a
        // string. Gson then escapes them into a JSON string.
        val stringPayload = String(compressedData, StandardCharsets.ISO_8859_1)
        return json.toJson(stringPayload)
    }
}
