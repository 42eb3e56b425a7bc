/*
 * WEBP is the only value, matching the base64 WebP output of SnapshotSource.
 */
package norlavo

internal enum class ImageFormat {
    WEBP,
}
