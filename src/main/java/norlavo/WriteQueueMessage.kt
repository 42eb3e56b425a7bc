/*
 * Pairs a write-queue message type with an optional event, which may be null.
 */
package norlavo

internal data class WriteQueueMessage(val type: WriteQueueMessageType, val data: RREvent?)
