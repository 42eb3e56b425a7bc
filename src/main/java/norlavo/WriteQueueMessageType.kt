/*
 * The kinds of message the write queue handles; FLUSH is the only one.
 */
package norlavo

enum class WriteQueueMessageType {
    FLUSH,
}
