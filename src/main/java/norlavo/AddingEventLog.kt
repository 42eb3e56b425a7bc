/*
 * Lazily builds a debug message that reports the size of an event being added.
 */
package norlavo

internal class AddingEventLog(
    private val size: Long,
) : () -> String {
    override fun invoke(): String = "Adding event: size=$size"
}
