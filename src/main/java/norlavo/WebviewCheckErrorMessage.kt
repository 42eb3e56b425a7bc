/*
 * Log message that reports an exception raised while running web view checks.
 */
package norlavo

internal class WebviewCheckErrorMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String =
        "[Webview] Error performing checks: ${exception.message}"
}
