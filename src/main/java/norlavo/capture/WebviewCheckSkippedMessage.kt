/*
 * Singleton lazy log text for a webview check skipped because another check is in progress.
 */
package norlavo.capture

internal object WebviewCheckSkippedMessage : () -> String {
    override fun invoke() = "[Webview] Check skipped: another check is already in progress"
}
