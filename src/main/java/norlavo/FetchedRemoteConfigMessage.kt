/*
 * Supplies a fixed log message reporting that remote config was fetched.
 */
package norlavo

internal object FetchedRemoteConfigMessage : () -> String {
    override fun invoke(): String {
        return "Fetched remote config"
    }
}
