package norlavo.capture

import com.amplitude.android.sessionreplay.a_2

private class MetaEventLog(
    private val norlaVo: a_2,
    private val metaEvent: MetaEvent,
) : () -> String {
    /**
     * The meta event is serialized only when the message is requested.
     */
    override fun invoke(): String = "Created meta event ${norlaVo.gson.s(metaEvent)}"
}
