/*
 * Stops a Flutter-backed replay session and reports whether it is attached, using the bridge state
 * inherited from SessionScope. Activity is tied to the bridge's messenger. stop() halts local work
 * first, then tells the Flutter side to stop, detaches the message handler and finally drops the
 * bridge's listener and messenger.
 */
package norlavo.capture

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import norlavo.DelegatingLogger
import norlavo.FlutterClearLog
import norlavo.NorlaVoCounters
import norlavo.RREvent
import norlavo.SessionScope
import norlavo.buildCommandJson

/**
 * Session replay recorder for a FlutterView. It talks to the Flutter side through the
 * [io.flutter.plugin.common.BinaryMessenger] held by its [norlavo.FlutterNorlaVoBridge].
 */
internal class FlutterViewHolder(
    eventProcessor: ((RREvent) -> Unit)?,
    logger: DelegatingLogger,
    override val viewId: Int = NorlaVoCounters.next(),
    mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main,
    workerDispatcher: CoroutineDispatcher = Dispatchers.Default
) : SessionScope(viewId, eventProcessor, logger, mainDispatcher, workerDispatcher) {

    override val name: String = "FlutterView"

    /**
     * This is true only while the bridge holds a messenger; stop() clears it, so a stopped holder
     * reports inactive.
     */
    override val isActive: Boolean
        get() = bridge.messenger != null

    override fun stop() {
        // Local recording and processing are shut down before anything is sent to Flutter.
        running = false
        workerDispatcher.cancel()
        eventProcessor.cancelProcessing()
        logger?.logInfo(FlutterClearLog(this))
        // The stop command is sent while the bridge still holds its messenger, before it is
        // cleared below.
        bridge.sendMessage(buildCommandJson("stop", null, null))
        val messenger = bridge.messenger
        if (messenger != null) {
            // detach from the messenger on the handler's own dispatcher
            bridge.scope.launch(bridge.mainDispatcher) {
                (RegisterMessageHandler(messenger, null, null) as suspend CoroutineScope.() -> Unit)(this)
            }
        }
        // The launched detach captured the messenger in a local beforehand, so clearing the bridge
        // here does not take it away from that coroutine.
        bridge.messageListener = null
        bridge.messenger = null
    }
}
