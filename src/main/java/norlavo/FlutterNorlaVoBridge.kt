/*
 * Exchanges UTF-8 text messages with the Dart side of a Flutter view through its engine's binary
 * messenger. attachToFlutterView must run first. It stores the messenger, registers the receive
 * handler on the main dispatcher, sends the "go" command with the mask settings and then calls
 * onReady. sendMessage drops messages while no messenger is stored. Incoming messages are decoded
 * and passed to messageListener.
 */
package norlavo

import android.view.View
import norlavo.config.MaskLevel
import io.flutter.embedding.android.FlutterView
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import norlavo.capture.RegisterMessageHandler

internal class FlutterNorlaVoBridge(
    val scope: SessionScope,
    val mainDispatcher: MainCoroutineDispatcher,
) {
    @JvmField
    var messenger: BinaryMessenger? = null
    var messageListener: EmbeddedViewEventHandler? = null
    var onReady: (() -> Unit)? = null

    fun attachToFlutterView(
        view: View,
        maskLevel: MaskLevel?,
        flutterMaskConfig: MaskConfig?,
    ) {
        val engine = (view as? FlutterView)?.attachedFlutterEngine
        // Returns with nothing changed when the view is not a FlutterView or has no attached
        // engine, so any earlier messenger stays in place and onReady is not called.
        val messenger = engine?.dartExecutor?.binaryMessenger ?: return
        this.messenger = messenger
        val messageHandler =
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                onMessageReceived(message, reply)
            }
        this.messenger?.run {
            scope.launch(mainDispatcher, block = RegisterMessageHandler(this, messageHandler, null) as suspend CoroutineScope.() -> Unit)
        }
        // The "go" command is queued right after the handler registration is launched; both run on
        // the main dispatcher.
        sendMessage(buildCommandJson("go", maskLevel, flutterMaskConfig))
        onReady?.invoke()
    }

    fun sendMessage(message: String) {
        val messenger = messenger ?: return
        val bytes = message.toByteArray(Charsets.UTF_8)
        // Copies the message into a direct buffer sized to exactly its UTF-8 byte count; the send
        // itself runs later on the main dispatcher.
        val buffer = ByteBuffer.allocateDirect(bytes.size)
        buffer.put(bytes)
        scope.launch(mainDispatcher, block = SendReplayMessageCoroutine(messenger, buffer, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun onMessageReceived(
        message: ByteBuffer?,
        reply: BinaryMessenger.BinaryReply,
    ) {
        if (message != null) {
            // Reads every byte from the buffer's current position to its limit.
            val bytes = ByteArray(message.remaining())
            message.get(bytes)
            val string = String(bytes, Charsets.UTF_8)
            messageListener?.invoke(string)
        }
        // The messenger needs every message answered once; the Dart side expects no data back.
        reply.reply(null)
    }
}
