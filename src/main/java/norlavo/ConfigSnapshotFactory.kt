package norlavo

internal class ConfigSnapshotFactory(
    private val config: ViewEventProcessor,
) : Function0<Any> {
    override fun invoke(): Any {
        // Each call builds a new ViewHierarchyBuilder from the processor's current collaborators.
        return ViewHierarchyBuilder(
            config.logger,
            config.viewCache,
            config.webViewManager,
            config.flutterViewManager,
        )
    }
}
