/*
 * In PUBLICATION mode the check may run on several threads at once, but every reader sees the
 * first stored result.
 */
package norlavo

/**
 * Whether the Flutter embedding is on the class path, checked once.
 */
internal object UseNewMaskingFeatureFlag {
    val isEnabled: Boolean by lazy(LazyThreadSafetyMode.PUBLICATION, FlutterViewCheck)
}
