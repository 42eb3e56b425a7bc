/*
 * Processes one node at a time from a work queue. The head node goes to a view builder or a
 * Compose mapper depending on its type, and the returned children go to the back of the queue.
 * Repeated calls therefore walk the tree breadth-first. Both handlers are created lazily on first
 * use and receive this processor.
 */
package norlavo

internal class ViewEventProcessor(
    val logger: DelegatingLogger,
    val viewCache: PixelCopyCapture,
    val webViewManager: WebViewManager,
    val flutterViewManager: MaskLevelEventStore,
) {
    val lazyNodeDataCache = lazy(FirstProcessorFactory)
    private val lazyViewBuilder = lazy(ConfigSnapshotFactory(this))
    private val lazyComposeMapper = lazy(ReplayConfigFactory(this))

    fun processNext(queue: ArrayDeque<InputNode>): DiffItem? {
        // Throws when the queue is empty, so callers must check it first.
        val node = queue.removeFirst()
        val (event, children) = when (node) {
            is HierarchyNode -> lazyViewBuilder.value.buildNodeTree(node)
            is ComposeInputNode -> lazyComposeMapper.value.mapHierarchyNode(node)
            else -> throw NoWhenBranchMatchedException()
        }
        // Children join the tail, so siblings are handled before any grandchildren.
        queue.addAll(children)

        return event
    }
}

/**
 * Lazy initializer that creates a fresh NodeDataCache.
 */
internal object FirstProcessorFactory : () -> NodeDataCache {
    override fun invoke() = NodeDataCache()
}
