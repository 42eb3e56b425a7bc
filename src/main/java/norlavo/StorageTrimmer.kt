/*
 * Deletes stored replay files one session at a time, in sorted file-name order, until the
 * storage's total size falls within the session's byte limit. File names are grouped by the
 * session id parsed from each name. Whole groups are then removed from the front of the queue, and
 * each deleted file's length is subtracted from a running total.
 */
package norlavo

import norlavo.NorlaVo
import java.io.File

internal class StorageTrimmer(private val session: NorlaVo) {
    fun trim() {
        var totalSize = session.storage.totalSize()
        // This returns at once when the total is at or under the limit, so no files are listed.
        if (totalSize <= session.storageLimitBytes) return

        val sessionQueue = ArrayDeque<String>()
        val sessionToFiles = LinkedHashMap<String, MutableList<String>>()

        for (name in session.storage.listFileNames().sorted()) {
            // Names are "replay-sequence-<sessionId>-<n>": the session id is the text between the
            // last two '-', and sorted names list older sessions (smaller ids) first.
            val sessionId = name.substringBeforeLast('-').substringAfterLast('-')
            // The block runs only for an unseen id, so each session enters the queue once, in the
            // order of its first sorted file.
            sessionToFiles.getOrPut(sessionId) {
                sessionQueue.add(sessionId)
                mutableListOf()
            }.add(name)
        }

        // The last listed session is never removed
        while (sessionQueue.size > 1 && totalSize > session.storageLimitBytes) {
            val sessionId = sessionQueue.removeFirst()
            session.norlaVoLogger.warn("Storage limit reached, removing storage of $sessionId")
            for (name in sessionToFiles[sessionId] ?: continue) {
                // A failure on one file is logged, and the loop moves on to the next file.
                runCatching {
                    val storage = session.storage
                    val file = File(storage.directory, name)
                    val size = if (!file.exists()) {
                        storage.logger.logDebug(EventFileNotFoundMessage(name))
                        -1L
                    } else {
                        file.length()
                    }
                    // Missing files report -1 and empty files report 0, so the total drops only by
                    // bytes found, but deletion is still attempted; for example, a 12 MB total
                    // with a 10 MB limit minus a 3 MB session leaves 9 MB and stops the loop.
                    if (size > 0L) {
                        totalSize -= size
                    }
                    session.storage.deleteFile(name)
                }.onFailure {
                    session.norlaVoLogger.logDebug(ErrorEvent(it))
                }
            }
        }
    }
}
