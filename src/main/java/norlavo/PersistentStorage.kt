/*
 * Stores encoded replay events as separator-joined strings appended to files in a private app
 * directory. Shared preferences keep the name of the current file and a running sequence counter.
 * writeData packs each event, appends it to the current file, and rotates to a new file when the 9
 * MiB limit would be passed. Rotation names files from the session id and sequence number, and
 * deletes a previous file that holds no entries. closeCurrentFile and getBatchIds end the current
 * file so that listed files can be read with readEntries and removed with deleteFile. Only the
 * secondary constructor sets session and sequenceIdKey, so writing needs an instance built through
 * it.
 */
package norlavo

import android.content.Context
import android.content.SharedPreferences
import norlavo.Diagnostics
import norlavo.NorlaVo
import norlavo.capture.FileRotationMessage
import norlavo.capture.FileWriteErrorMessage
import norlavo.capture.WriteFileLogMessage
import java.io.File
import java.util.LinkedList

class PersistentStorage
internal constructor(
    context: Context,
    internal val logger: DelegatingLogger,
) : ReplayStorage {
    // Holds the current file name and the sequence counter, both stored as strings.
    internal val preferences =
        context.getSharedPreferences(
            "amplitude-session-replay" + "-" + "replay-sequence",
            Context.MODE_PRIVATE,
        )
    // getDir creates this directory when it does not exist yet.
    internal val directory = context.getDir("amplitude-session-replay", Context.MODE_PRIVATE)
    private lateinit var session: NorlaVo
    // Next sequence number. It is persisted after each increment, so file names stay unique across
    // restarts.
    private var sequenceId: Int = 0
    private lateinit var sequenceIdKey: String

    internal constructor(
        session: NorlaVo,
        context: Context,
        logger: DelegatingLogger,
    ) : this(context, logger) {
        this.session = session
        sequenceIdKey = "replay-storage-current-sequence-id"
        // On the first run no value exists, so the counter starts at 0 and is stored at once.
        val savedValue = preferences.getString(sequenceIdKey, null)
        sequenceId = savedValue?.toInt() ?: 0
        if (savedValue == null) {
            saveValue(sequenceIdKey, sequenceId.toString())
        }
    }

    private val currentFileUriKey = "persistent-storage-current-file-uri"
    // The NUL character separates entries. Packed data containing it is rejected, so reading the
    // file back splits cleanly.
    private val entrySeparator = "\u0000"

    override fun writeData(data: RREvent) {
        val list: List<RREvent> = listOf(data)
        val existingFileName = preferences.getString(currentFileUriKey, null)
        // With no current file (first write, or after closeCurrentFile), rotation picks a new name
        // and records it.
        val fileName = existingFileName ?: rotateCurrentFile()

        logger.logDebug(WriteFileLogMessage(fileName, existingFileName, list))

        try {
            // A null result is logged below and left out of the written string.
            val encoded = list.map { if (it is RREvent) session.packFn(it) else null }
            var byteCount = 0L
            val packedData = mutableListOf<String?>()
            encoded.forEach {
                var packed = it
                if (packed == null) {
                    logger.error("Failed to serialize data")
                } else if (packed.contains(entrySeparator)) {
                    logger.error("Data contains delimiter, rejecting data")
                    Diagnostics.trackError("DelimiterInData", "PersistentStorage")
                    packed = null
                } else {
                    // Sized in UTF-8 bytes, so it can be compared with the file length in bytes.
                    val size = packed.utf8ByteLength().toLong()
                    byteCount += size
                    logger.logInfo(AddingEventLog(size))
                }
                packedData.add(packed)
            }
            // Every kept entry is followed by the separator, so entries appended by separate calls
            // stay apart. For example, "a" and "b" become a, NUL, b, NUL. If nothing is kept, the
            // result is a lone separator, which readEntries ignores.
            val sessionDataString = packedData.filterNotNull().joinToString(entrySeparator, postfix = entrySeparator)

            var storageFile = File(directory, fileName)
            // Start a new file once the current one would grow past 9 MiB
            if (storageFile.length() + byteCount > 9437184L) {
                val newFileName = rotateCurrentFile()
                storageFile = File(directory, newFileName)
                logger.logInfo(FileRotationMessage(fileName, newFileName))
            }
            // A newly rotated name has no file yet, so the file and any missing directories are
            // created here.
            if (!storageFile.exists()) {
                storageFile.parentFile?.mkdirs()
                storageFile.createNewFile()
            }
            try {
                storageFile.appendText(sessionDataString)
                logger.logDebug(FileWrittenMessage(storageFile))
            } catch (t: Throwable) {
                Diagnostics.trackError(t, "PersistentStorage")
                logger.logErrorMessage(FileWriteErrorMessage(t))
            }
        } catch (t: Throwable) {
            logger.logErrorMessage(FileWriteErrorMessage(t))
        }
    }

    override fun deleteFile(uri: String): Boolean {
        val file = File(directory, uri)
        if (!file.exists()) {
            logger.logErrorMessage(EventFileNotFoundMessage(uri))
            return false
        }
        // Returns false when the deletion itself fails, as well as when the file is missing.
        return file.delete()
    }

    override fun readEntries(uri: String): ArrayList<String>? {
        val file = File(directory, uri)
        val content =
            if (!file.exists()) {
                logger.logErrorMessage(MissingStoredDataMessage(uri))
                null
            } else {
                file.readText(Charsets.UTF_8)
            }
        // Empty pieces are dropped, so trailing separators and lone separators yield no entries.
        // Null is returned only when the file is missing.
        return content?.let {
            ArrayList(
                content.split(entrySeparator).filter { piece -> piece.isNotEmpty() },
            )
        }
    }

    fun nextSequenceName(): String {
        // For example, session 42 with counter 3 gives "replay-sequence-42-3", and the stored
        // counter becomes 4.
        val fileName = "replay-sequence-${session.sessionId}-$sequenceId"
        sequenceId += 1
        saveValue(sequenceIdKey, sequenceId.toString())
        return fileName
    }

    override fun listFileNames(): List<String> {
        // listFiles returns null when the directory cannot be listed.
        val files = directory.listFiles()
        if (files != null) {
            return files.map { file -> file.name }
        }
        return emptyList()
    }

    override fun totalSize(): Long {
        if (!directory.exists()) {
            return 0L
        }
        if (!directory.isDirectory) {
            return directory.length()
        }
        // Breadth-first walk that also adds up the sizes of files in subdirectories.
        val queue = LinkedList<File>()
        queue.add(directory)
        var length = 0L
        while (queue.isNotEmpty()) {
            val file = queue.removeAt(0)
            if (!file.exists()) {
                continue
            }
            val listFiles = file.listFiles()
            if (!listFiles.isNullOrEmpty()) {
                for (listFile in listFiles) {
                    if (listFile.isDirectory) {
                        queue.add(listFile)
                    } else {
                        length += listFile.length()
                    }
                }
            }
        }
        return length
    }

    private fun rotateCurrentFile(): String {
        val existingFileName = preferences.getString(currentFileUriKey, null)
        val newFileName = nextSequenceName()
        // The new name is recorded before the old file is checked, so a later write goes to the
        // new file.
        preferences.edit().putString(currentFileUriKey, newFileName).apply()

        existingFileName?.let { name ->
            val entries = readEntries(name)
            // A missing old file is logged by readEntries and again by deleteFile.
            if (entries.isNullOrEmpty()) {
                // If existing file was empty or read failed, clean-up
                deleteFile(name)
            }
        }

        return newFileName
    }

    fun saveValue(
        key: String,
        value: String,
    ) {
        preferences.edit().putString(key, value).apply()
    }

    // Ends the current file, so that it can be uploaded whole; the next write starts a new one.
    fun closeCurrentFile() {
        preferences.edit().remove(currentFileUriKey).apply()
    }

    // The current file is ended first, so that every batch listed is complete.
    fun getBatchIds(): List<String> {
        closeCurrentFile()
        return listFileNames()
    }

    // The trailing dash in the prefix keeps session 4 from matching files of session 42. If the
    // current file belongs to this session, it is also forgotten, so the next write starts a new
    // file.
    fun deleteSessionFiles(sessionId: String) {
        listFileNames()
            .filter { it.startsWith("replay-sequence-$sessionId-") }
            .forEach { deleteFile(it) }
        if (preferences.getString(currentFileUriKey, null)?.startsWith("replay-sequence-$sessionId-") == true) {
            closeCurrentFile()
        }
    }
}
