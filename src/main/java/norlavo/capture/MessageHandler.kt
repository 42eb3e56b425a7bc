package norlavo.capture

import io.flutter.plugin.common.BinaryMessenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import norlavo.EmbeddedViewEventHandler
import norlavo.EventProcessor
import norlavo.FlutterNorlaVoBridge

/**
 * The names the Flutter recorder calls its bridge and the parts around it by.
 */
internal typealias MessageHandler = FlutterNorlaVoBridge

internal typealias ViewIDs = norlavo.NorlaVoCounters

internal typealias RecorderStoppedMessage = norlavo.FlutterClearLog

internal typealias QualityProfile = norlavo.MaskConfig

internal var MessageHandler.binaryMessageManager: BinaryMessenger?
    get() = messenger
    set(value) {
        messenger = value
    }

internal var MessageHandler.listener: EmbeddedViewEventHandler?
    get() = messageListener
    set(value) {
        messageListener = value
    }

internal val MessageHandler.dispatcher: MainCoroutineDispatcher get() = mainDispatcher

internal fun MessageHandler.send(message: String) = sendMessage(message)

@Suppress("UNCHECKED_CAST")
internal suspend fun MessageHandler.setMessageHandler(
    messenger: BinaryMessenger,
    handler: BinaryMessenger.BinaryMessageHandler?,
) = coroutineScope {
    (RegisterMessageHandler(messenger, handler) as suspend CoroutineScope.() -> Unit)(this)
}

internal fun EventProcessor.flush() = cancelProcessing()
