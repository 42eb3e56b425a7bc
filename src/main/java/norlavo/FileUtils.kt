/*
 * Appends UTF-8 text to a file by opening it in append mode, then flushes and closes it.
 */
package norlavo

import java.io.File
import java.io.FileOutputStream

internal fun File.appendText(text: String) {
    FileOutputStream(this, true).use { stream ->
        stream.write(text.toByteArray(Charsets.UTF_8))
        stream.flush()
    }
}
