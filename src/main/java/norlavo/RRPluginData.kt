/*
 * Describes a plugin record that Gson writes under the "plugin" and "payload" keys; the secondary
 * constructor tags console payloads as rrweb/console@1.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal data class RRPluginData(
    @SerializedName("plugin")
    val plugin: String,
    @SerializedName("payload")
    val payload: Any,
) {
    constructor(payload: ConsolePayload) : this("rrweb/console@1", payload)
}
