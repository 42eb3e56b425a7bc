/*
 * PUBLICATION mode lets concurrent first reads each run the check, but only one result is kept.
 */
package norlavo

/**
 * Whether Compose is on the class path, checked once.
 */
internal object ComposeSupport {
    val isAvailable: Boolean by lazy(LazyThreadSafetyMode.PUBLICATION, ComposeAvailabilityCheck)
}
