/*
 * Builds the ShareClient implementation, a ShareClientImpl bound to the given Context.
 */
package app.bridge

import android.content.Context
import app.client.ShareClientImpl

object ClientFactory {
    @JvmStatic
    fun create(context: Context): ShareClient {
        return ShareClientImpl(context)
    }
}
