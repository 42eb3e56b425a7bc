/*
 * Wraps plugin data as an RREvent tagged with the plugin event type.
 */
package norlavo

internal class PluginEventRecord(timestamp: Long, data: RRPluginData, sequenceId: Long) :
    RREvent(EventType.Plugin.value, timestamp, data, sequenceId)
