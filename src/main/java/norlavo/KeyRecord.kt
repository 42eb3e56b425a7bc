package norlavo

/**
 * Timestamp and attempt count recorded for a key.
 */
internal class KeyRecord(@JvmField val key: String) {
    var timestamp: Long = 0L
    /**
     * A new record starts with attempts at 1 and timestamp at 0.
     */
    var attempts: Int = 1
}
