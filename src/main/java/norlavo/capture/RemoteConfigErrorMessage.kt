/*
 * Lazily formats a remote-config fetch failure from the response code and body.
 */
package norlavo.capture

internal class RemoteConfigErrorMessage(private val remoteConfig: SimpleUrlResponse) : () -> String {
    override fun invoke() = "Error fetching remote config: ${remoteConfig.code} ${remoteConfig.body}"
}
