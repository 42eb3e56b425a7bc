package norlavo

internal class ConfigSnapshotFactory(
    private val config: ViewEventProcessor,
) : () -> ViewHierarchyBuilder {
    override fun invoke(): ViewHierarchyBuilder {
        // Each call builds a new ViewHierarchyBuilder from the processor's current collaborators.
        return ViewHierarchyBuilder(
            config.logger,
            config.viewCache,
            config.webViewManager,
            config.flutterViewManager,
        )
    }
}
