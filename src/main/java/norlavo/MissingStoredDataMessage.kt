/*
 * Builds the log text for a data block with no stored data.
 */
package norlavo

internal class MissingStoredDataMessage(private val blockId: String) : () -> String {
    override fun invoke() =
        "Read data block - Unable to locate stored data for $blockId"
}
