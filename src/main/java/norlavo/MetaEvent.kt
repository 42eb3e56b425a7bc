/*
 * Creates a Meta-type event whose data map holds href, width and height.
 */
package norlavo

internal class MetaEvent(
    width: Int,
    height: Int,
    timestamp: Long,
    href: String,
    delay: Long,
) : RREvent(
    EventType.Meta.value,
    timestamp,
    mapOf(
        "href" to href,
        "width" to width,
        "height" to height,
    ),
    delay,
)
