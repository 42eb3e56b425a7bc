package norlavo

import kj.c_2

internal data class RRPluginData(
    @c_2("plugin")
    val plugin: String,
    @c_2("payload")
    val payload: Any,
) {
    /**
     * Tags console payloads with the rrweb console plugin identifier.
     */
    constructor(payload: ConsolePayload) : this("rrweb/console@1", payload)
}
