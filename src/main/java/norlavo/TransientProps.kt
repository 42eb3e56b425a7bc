/*
 * Carries a bitmap snapshot source and a duration that defaults to 0.
 */
package norlavo

/**
 * The bitmap field is a transient JVM field, so field-based serializers skip it.
 */
internal data class TransientProps(
    @Transient
    var bitmapRendering: SnapshotSource? = null,
    val duration: Long = 0L,
)
