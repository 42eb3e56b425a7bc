package norlavo

import norlavo.capture.BaseEventUploader
import norlavo.capture.FileRotationMessage
import norlavo.capture.ReplayUploader
import norlavo.capture.WriteFileLogMessage
import norlavo.config.SessionReplayConfig

// Names the files use for classes of the running pipeline.
typealias EventData = Any
internal typealias NorlaVoUploader = ReplayUploader
internal typealias NorlaVoWorker = BaseEventUploader
internal typealias MessageType = WriteQueueMessageType
internal typealias WriteDataMessage = WriteFileLogMessage
internal typealias FileRotatedMessage = FileRotationMessage
internal typealias FileAppendFailedMessage = FileWriteErrorMessage
internal typealias FileWriteErrorMessage = norlavo.capture.FileWriteErrorMessage
internal typealias MissingFileMessage = EventFileNotFoundMessage
internal typealias FileNotFoundMessage = EventFileNotFoundMessage
internal typealias DefaultSessionConfig = SessionReplayConfig
internal typealias RemoteConfigFetchErrorMessage = RemoteConfigErrorMessage
