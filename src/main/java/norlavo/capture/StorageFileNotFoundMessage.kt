/*
 * Supplies a log message naming a missing storage file, built only when invoked.
 */
package norlavo.capture

class StorageFileNotFoundMessage(private val path: String) : () -> String {
    override fun invoke() = "Event storage file not found: $path"
}
