/*
 * Hashes an image data string and pairs the lowercase hex digest with the original data.
 */
package norlavo

internal abstract class ImageHasher {
    companion object {
        fun hash(
            imageData: String
        ): ImagePayload {
            val digest = DigestHolder.messageDigest.value.digest(imageData.toByteArray(Charsets.UTF_8))
            val sb = StringBuilder(digest.size * 2)
            // Each byte becomes two hex digits, high nibble first; masking with 0x0F undoes sign
            // extension, so byte -1 gives i = -1 and prints "ff".
            for (byte in digest) {
                val i = byte.toInt()
                sb.append("0123456789abcdef"[i shr 4 and 0x0F])
                sb.append("0123456789abcdef"[i and 0x0F])
            }
            return ImagePayload(
                hash = sb.toString(),
                data = imageData,
            )
        }
    }
}
