/*
 * Supplies a new ViewHierarchyBuilder on every call, wired to the logger, view cache and web and
 * Flutter view managers that the given processor holds.
 */
package norlavo

internal class ConfigSnapshotFactory(
    private val processor: ViewEventProcessor,
) : () -> ViewHierarchyBuilder {
    override fun invoke(): ViewHierarchyBuilder {
        return ViewHierarchyBuilder(
            processor.logger,
            processor.viewCache,
            processor.webViewManager,
            processor.flutterViewManager,
        )
    }
}
