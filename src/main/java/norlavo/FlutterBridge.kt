package norlavo

import android.view.View
import io.flutter.plugin.common.BinaryMessenger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import norlavo.capture.FlutterViewHolder
import norlavo.capture.StoreEventReference
import norlavo.config.MaskLevel

/**
 * The names the view builder calls the Flutter recorder and its parts by.
 */
internal typealias FlutterBridge = FlutterViewHolder

internal typealias FlutterBridgeCallback = StoreEventReference

internal typealias FlutterViewManager = MaskLevelEventStore

internal typealias FlutterDetachListener = EmbeddedViewDetachListener

@Suppress("UNCHECKED_CAST")
internal val MaskLevelEventStore.bridges: MutableMap<Int, FlutterBridge>
    get() = sessionStates as MutableMap<Int, FlutterBridge>

internal val FlutterNorlaVoBridge.connection: BinaryMessenger? get() = messenger

internal fun FlutterNorlaVoBridge.send(message: String) = sendMessage(message)

internal fun FlutterNorlaVoBridge.connect(view: View, maskLevel: MaskLevel?, qualityProfile: MaskConfig?) =
    attachToFlutterView(view, maskLevel, qualityProfile)

internal object JobUtils {
    fun cancel(job: Job?) {
        job?.cancel()
    }
}

/**
 * Whether the Flutter embedding is on the class path, checked once.
 */
internal object UseNewMaskingFeatureFlag {
    val isEnabled: Boolean by lazy(LazyThreadSafetyMode.PUBLICATION, FlutterViewCheck)
}

/**
 * Run by the bridge once its messenger is set and the "go" sent: a "go" may still be sent again
 * by the next snapshot, until [READY_TIMEOUT_MS] have passed.
 */
internal class FlutterReadyCallback(
    private val bridge: FlutterBridge,
) : () -> Unit {
    override fun invoke() {
        bridge.readyTimeout =
            bridge.launch {
                delay(READY_TIMEOUT_MS)
                bridge.pendingStart = false
            }
    }

    private companion object {
        const val READY_TIMEOUT_MS = 1_000L
    }
}
