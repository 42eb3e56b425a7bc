/*
 * Hashes image data to a lowercase hex digest, using the MessageDigest held by DigestHolder, and
 * pairs the hash with the original data as a WebpImage.
 */
package norlavo.capture

import java.security.MessageDigest
import norlavo.ImageFormat

internal object ImageHasher {
    fun hash(imageData: String): WebpImage =
        ImageFormat.WEBP.let { format ->
            val messageDigest: MessageDigest = norlavo.DigestHolder.messageDigest.value
            val digest = messageDigest.digest(imageData.toByteArray())
            val hash = StringBuilder(digest.size * 2)
            for (byte in digest) {
                // Each byte yields two hex characters, high nibble first; byte 0xA3 becomes "a3".
                hash.append("0123456789abcdef"[byte.toInt() shr 4 and 0xf])
                hash.append("0123456789abcdef"[byte.toInt() and 0xf])
            }
            WebpImage(hash.toString(), imageData)
        }
}
