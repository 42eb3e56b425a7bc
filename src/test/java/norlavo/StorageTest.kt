/*
 * Robolectric tests of the packed event files: storage over its byte limit drops an older
 * session's files, and closing the current file moves writing to the next sequence number.
 */
package norlavo

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val host = TestHost()

    @After
    fun tearDown() = host.server.stop()

    @Test
    fun storesPackedEventsAndTrimsOlderSessions() {
        // The limit is 6000 bytes, and the two 4000-byte files of session 100 already exceed it,
        // so the write for the next log must remove session 100 and log that it did.
        val norlaVo = host.start(storageLimitBytes = 6000)
        File(norlaVo.storage.directory, "replay-sequence-100-0").writeText("x".repeat(4000))
        File(norlaVo.storage.directory, "replay-sequence-100-1").writeText("x".repeat(4000))
        norlaVo.recordLog("info", "hello")
        host.await("older session trimmed") { norlaVo.storage.listFileNames().none { it.contains("-100-") } }
        val files = norlaVo.storage.listFileNames()
        assertTrue(files.isNotEmpty() && files.all { it.startsWith("replay-sequence-${TestHost.SESSION}-") })
        val entries = files.flatMap { norlaVo.storage.readEntries(it)!! }
        assertTrue(entries.size >= 3)
        assertTrue(host.logs.any { it == "Storage limit reached, removing storage of 100" })
    }

    @Test
    fun closedFileStartsANewSequence() {
        val norlaVo = host.start()
        host.await("events stored") { norlaVo.storage.listFileNames().isNotEmpty() }
        val first = norlaVo.storage.listFileNames().single()
        // Sequence numbers start at 0, and closing the current file sends the next event to
        // sequence 1.
        norlaVo.storage.closeCurrentFile()
        norlaVo.recordLog("info", "hello")
        host.await("second file") { norlaVo.storage.listFileNames().size == 2 }
        assertEquals("replay-sequence-${TestHost.SESSION}-0", first)
        assertTrue(norlaVo.storage.listFileNames().contains("replay-sequence-${TestHost.SESSION}-1"))
    }
}
