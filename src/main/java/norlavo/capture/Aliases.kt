package norlavo.capture

import norlavo.DelegatingLogger
import norlavo.DiagnosticsConfig
import norlavo.EventType
import norlavo.PersistentStorage
import norlavo.ReplayFlushThread
import norlavo.SessionDispatchers
import norlavo.UploadErrorLog
import norlavo.WriteQueueMessage

// Names the capture files use for classes of the running pipeline.
internal typealias SnapshotType = EventType
internal typealias RecordType = EventType
internal typealias EventStorage = PersistentStorage
internal typealias DispatcherProvider = SessionDispatchers
internal typealias NorlaVoDispatchers = SessionDispatchers
internal typealias ReplayLogger = DelegatingLogger
internal typealias UploadActions = WriteQueueMessage
internal typealias UploaderShutdownHook = ReplayFlushThread
internal typealias UploadScheduler = UploadApi?
internal typealias RequestErrorMessage = UploadErrorLog
internal typealias MissingFileLogMessage = StorageFileNotFoundMessage
internal typealias SnapshotConfig = DiagnosticsConfig

/**
 * The upload API handed to an uploader; the uploaders send through [NorlaVoServer].
 */
internal interface UploadApi
