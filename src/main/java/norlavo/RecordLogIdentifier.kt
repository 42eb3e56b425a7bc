/*
 * Pairs a session id with a device id; data-class equality compares both.
 */
package norlavo

internal data class RecordLogIdentifier(
    val sessionId: Long,
    val deviceId: String,
)
