/*
 * Log message that serializes the meta event with the replay's Gson when invoked.
 */
package norlavo

internal class MetaEventCreatedMessage(
    private val replay: NorlaVo,
    private val metaEvent: MetaEvent
) : () -> String {
    override fun invoke(): String =
        "Created meta event ${replay.gson.toJson(metaEvent)}"
}
