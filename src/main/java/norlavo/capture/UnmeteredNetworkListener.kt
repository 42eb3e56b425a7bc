/*
 * Network callback that turns the recorder's bandwidth throttler off and flushes the recorder when
 * a network becomes available, and turns the throttler back on when a network is lost.
 */
package norlavo.capture

import android.net.ConnectivityManager
import android.net.Network

internal class UnmeteredNetworkListener(private val manager: ReplayManager) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Does nothing when the manager has no listener, so no state changes.
        manager.listener?.let { listener ->
            listener.recorder.logger?.debug("UnmeteredNetworkListener, onNetworkAvailable, disabling bandwidth throttler.")
            listener.recorder.bandwidthThrottler.enabled = false
            listener.recorder.flush()
        }
    }

    override fun onLost(network: Network) {
        manager.listener?.let {
            it.recorder.logger?.debug("UnmeteredNetworkListener, onNetworkUnavailable, enabling bandwidth throttler.")
            it.recorder.bandwidthThrottler.enabled = true
        }
    }
}
