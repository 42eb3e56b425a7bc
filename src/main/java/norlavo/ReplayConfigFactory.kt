package norlavo

/**
 * Creates a [ComposeHierarchyMapper] from the state held by a
 * [ViewEventProcessor].
 */
internal class ReplayConfigFactory(
    private val source: ViewEventProcessor,
) : () -> ComposeHierarchyMapper {
    /**
     * Each call builds a new mapper from the processor's current logger, cache and
     * lazyNodeDataCache.value.
     */
    override fun invoke() =
        ComposeHierarchyMapper(source.logger, source.viewCache, source.lazyNodeDataCache.value)
}
