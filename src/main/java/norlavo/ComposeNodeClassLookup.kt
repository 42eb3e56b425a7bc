package norlavo

/**
 * Looks up a method on the lazily resolved class, or returns null when that class is unavailable.
 */
private object ComposeNodeClassLookup : () -> Any? {
    /**
     * Yields null rather than throwing when the class did not resolve.
     */
    override fun invoke() = LazyDelegates.composeViewClass.value?.let { MethodLookup.findGetRootMethod(it) }
}
