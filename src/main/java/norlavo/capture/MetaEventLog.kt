/*
 * Lazily builds a log message holding the meta event serialized to JSON through NorlaVo's Gson
 * instance.
 */
package norlavo.capture

import norlavo.MetaEvent
import norlavo.NorlaVo

private class MetaEventLog(
    private val norlaVo: NorlaVo,
    private val metaEvent: MetaEvent,
) : () -> String {
    override fun invoke(): String = "Created meta event ${norlaVo.gson.toJson(metaEvent)}"
}
