package norlavo.capture

internal object NodeChainClassLookup : () -> Any? {
    /**
     * Returns null when the AndroidComposeView class is null. Otherwise it returns the root method lookup.
     */
    override fun invoke() =
        norlavo.LazyDelegates.composeViewClass.value?.let {
            RootMethodLookup.findGetRootMethod(it)
        }
}
