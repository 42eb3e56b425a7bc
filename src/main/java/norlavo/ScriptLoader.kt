/*
 * Reads the bundled script asset as UTF-8 and replaces its handshake token placeholder with the
 * web view manager's instance id.
 */
package norlavo

import android.content.Context
import java.io.IOException

/**
 * Loads rrweb script from assets and injects handshake token
 */
internal class ScriptLoader(
    private val context: Context,
    private val webViewManager: WebViewManager,
) : () -> String {
    override fun invoke(): String {
        // If the asset cannot be read, the result is an empty script instead of an exception.
        val rrwebScript = try {
            context.assets.open("amp-rrweb.js")
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
        } catch (e: IOException) {
            ""
        }

        return rrwebScript.replace("__AMP_HANDSHAKE_TOKEN__", webViewManager.instanceId)
    }
}
