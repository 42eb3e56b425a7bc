/*
 * Chooses which stored files hold events to handle and assigns them to the uploader's
 * pendingEvents. Files other than the one recorded as current are preferred. Only when none remain
 * does it fall back to that recorded file, closing it first. A FileNotFoundException is logged,
 * not rethrown.
 */
package norlavo.capture

import java.io.File
import java.io.FileNotFoundException

internal class PersistedFileLoader(
    private val store: ReplayUploader,
) {
    fun load() {
        try {
            val storage = store.storage
            // Null when no current file has been recorded, so every listed file passes the filter.
            val persistedFile = storage.preferences.getString("persistent-storage-current-file-uri", null)
            val files =
                storage.listFileNames()
                    .filter { file ->
                        file != persistedFile
                    }
            store.logger.logDebug(FileListLogMessage(files, persistedFile))
            val fileContainingPersistedEvents =
                files.ifEmpty {
                    // fall back to the current file recorded in preferences
                    val persistedFileLength =
                        persistedFile?.let { fileName ->
                            val fileToCheck = File(storage.directory, fileName)
                            if (!fileToCheck.exists()) {
                                storage.logger.logErrorMessage(StorageFileNotFoundMessage(fileName))
                                return@let -1L
                            }
                            return@let fileToCheck.length()
                        } ?: -1L
                    // A missing file gives -1, so any existing file counts, even an empty one with
                    // length 0.
                    val bytesConsumed = persistedFileLength >= 0
                    if (bytesConsumed) {
                        storage.closeCurrentFile()
                        // Non-null here, since a null name yields -1 and skips this branch.
                        return@ifEmpty listOf(persistedFile!!)
                    }
                    listOf()
                }
            store.pendingEvents = fileContainingPersistedEvents
        } catch (ex: FileNotFoundException) {
            ex.message?.let {
                store.logger.logErrorMessage(StorageFileNotFoundMessage(it))
            }
        }
    }
}
