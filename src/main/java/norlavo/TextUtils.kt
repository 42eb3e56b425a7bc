/*
 * Measures a string's size in UTF-8 bytes, returning -1 if that fails, and builds an
 * asterisk-filled array of the same length.
 */
package norlavo

internal fun String.utf8ByteLength(): Long {
    return try {
        toByteArray(Charsets.UTF_8).size.toLong()
    } catch (t: Throwable) {
        -1L
    }
}

internal fun CharArray.maskChars(): CharArray {
    return CharArray(this.size) {
        '*'
    }
}
