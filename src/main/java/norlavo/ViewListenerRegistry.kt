/*
 * A plain field with no volatile or lock, exposed as a Java field through JvmField.
 */
package norlavo

/**
 * Whether the recording's listeners are attached to the app's windows.
 */
internal class ViewListenerRegistry {
    @JvmField
    var isAttached = false
}
