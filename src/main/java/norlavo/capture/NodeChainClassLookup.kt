package norlavo.capture

internal object NodeChainClassLookup : () -> Any? {
    /**
     * Returns null when the first lazy value is null. Otherwise it returns the root method lookup.
     */
    override fun invoke() =
        norlavo.LazyDelegates.lazyFirst.value?.let {
            RootMethodLookup.findGetRootMethod(it)
        }
}
