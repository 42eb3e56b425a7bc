/*
 * The storage contract: writeData stores one event, and stored files are later listed by name,
 * read back as string entries, deleted and measured.
 */
package norlavo

/**
 * Where events are kept until they are uploaded: files of packed events, read and deleted by name.
 */
interface ReplayStorage {
    fun writeData(data: RREvent)

    fun deleteFile(uri: String): Boolean

    fun readEntries(uri: String): ArrayList<String>?

    fun listFileNames(): List<String>

    fun totalSize(): Long
}
