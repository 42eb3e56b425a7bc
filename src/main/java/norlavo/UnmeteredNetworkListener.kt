package norlavo

import android.net.ConnectivityManager
import android.net.Network

/**
 * Turns the bandwidth throttler off while the network is available and back on when it is lost.
 */
internal class UnmeteredNetworkListener(
    private val owner: ThrottlerOwner
) : ConnectivityManager.NetworkCallback() {
    /**
     * Throttling is turned off and queued data flushed at once; nothing happens when no client
     * holder is set.
     */
    override fun onAvailable(network: Network) {
        owner.clientHolder?.let {
            it.client.logger?.debug("UnmeteredNetworkListener, onNetworkAvailable, disabling bandwidth throttler.")
            it.client.bandwidthThrottler.enabled = false
            it.client.flush()
        }
    }

    /**
     * The throttler is turned back on without a flush, so pending data waits for throttled
     * sending.
     */
    override fun onLost(network: Network) {
        owner.clientHolder?.let {
            it.client.logger?.debug("UnmeteredNetworkListener, onNetworkUnavailable, enabling bandwidth throttler.")
            it.client.bandwidthThrottler.enabled = true
        }
    }
}
