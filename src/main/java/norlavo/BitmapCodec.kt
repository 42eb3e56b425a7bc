/*
 * Encodes a non-recycled bitmap as lossy WebP at quality 50 and returns it as single-line Base64,
 * or returns null if the bitmap was recycled.
 */
package norlavo

import android.graphics.Bitmap
import android.os.Build
import android.util.Base64

import java.io.ByteArrayOutputStream

object BitmapCodec {
    @JvmStatic
    fun toBase64Webp(bitmap: Bitmap): String? {
        return if (bitmap.isRecycled) {
            null
        } else {
            // The buffer starts at the bitmap's allocation size; WEBP_LOSSY needs API 30, so older
            // devices use WEBP.
            ByteArrayOutputStream(bitmap.allocationByteCount).use { outputStream ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 50, outputStream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 50, outputStream)
                }
                Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
            }
        }
    }
}
