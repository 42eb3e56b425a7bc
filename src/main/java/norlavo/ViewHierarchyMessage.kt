/*
 * Builds a log text that puts a heading line before a given hierarchy dump.
 */
package norlavo

internal class ViewHierarchyMessage(
    private val hierarchy: String,
) : () -> String {
    override fun invoke(): String = "RRMobileViewNode Hierarchy:\n$hierarchy"
}
