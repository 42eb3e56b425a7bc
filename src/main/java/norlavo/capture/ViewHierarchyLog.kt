/*
 * Supplies a log message with the hierarchy text on the lines after a fixed heading.
 */
package norlavo.capture

private class ViewHierarchyLog(
    private val hierarchy: String,
) : () -> String {
    override fun invoke(): String = "RRMobileViewNode Hierarchy:\n$hierarchy"
}
