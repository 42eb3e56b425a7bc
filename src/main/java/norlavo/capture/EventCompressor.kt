/*
 * Turns a replay event into a compact JSON string: Gson serializes it with nulls kept, a version
 * key is added, and the UTF-8 text is deflated.
 */
package norlavo.capture

import norlavo.RREvent
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.zip.Deflater

internal class EventCompressor {

    private val gson = com.google.gson.GsonBuilder().serializeNulls().create()

    // Deflates the versioned event JSON and returns the bytes, read as ISO-8859-1, as a JSON string.
    fun compressEvent(event: RREvent): String {
        val json = JSONObject(gson.toJson(event))
        // The version key goes on the parsed JSONObject rather than the event, so it appears in
        // the output without being a field of the event.
        json.put("v", "v1")

        val input = json.toString().toByteArray(StandardCharsets.UTF_8)

        val output = ByteArray(input.size * 4)
        val compresser = Deflater()
        compresser.setInput(input)
        compresser.finish()
        val compressedDataLength = compresser.deflate(output)
        compresser.end()

        val compressed = output.copyOf(compressedDataLength)

        // ISO-8859-1 maps each byte 0–255 to exactly one char, so every compressed byte survives
        // as one character.
        val compressedStr = String(compressed, StandardCharsets.ISO_8859_1)

        // Serializing a plain String with Gson yields a quoted, escaped JSON string literal.
        return gson.toJson(compressedStr)
    }
}
