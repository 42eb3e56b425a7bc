/*
 * Builds, only when invoked, the log message for a data block key that has no stored data.
 */
package norlavo

internal class DataBlockSizeMessage(private val blockKey: String) : Function0<String> {
    override fun invoke(): String {
        return "Get data block size - Unable to locate stored data for $blockKey"
    }
}
