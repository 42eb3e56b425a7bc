/*
 * Pairs a session id with a device id, compared by value as a data class.
 */
package norlavo.capture

internal data class RecordLogIdentifier(
    val sessionId: Long,
    val deviceId: String
)
