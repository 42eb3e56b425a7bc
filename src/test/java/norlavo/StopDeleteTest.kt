/*
 * Robolectric tests that stopping a recording detaches its listeners but still uploads what was
 * already stored, and that deleting a session removes only that session's files.
 */
package norlavo

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StopDeleteTest {
    private val host = TestHost()

    @After
    fun tearDown() = host.server.stop()

    @Test
    fun stopEndsRecordingAndKeepsWhatIsStoredForUpload() {
        val norlaVo = host.start()
        assertTrue(norlaVo.replayState.isAttached)
        norlaVo.stop()
        // Detaching does not happen at once, so the test polls until the replay state is detached
        // and the window callback is no longer a TouchListener.
        host.await("listeners detached") { !norlaVo.replayState.isAttached && host.activity.window.callback !is TouchListener }
        norlaVo.recordLog("info", "after stop")
        norlaVo.flush()
        host.await("stored events uploaded") { host.eventTypes().containsAll(listOf(4, 5)) }
        // Events of types 4 and 5 stored before stop reach the server, but the log recorded after
        // stop never does.
        assertFalse(host.server.events(TestHost.SESSION).any { it.contains("after stop") })
    }

    @Test
    fun deleteRemovesOnlyThatSessionsData() {
        val norlaVo = host.start()
        File(norlaVo.storage.directory, "replay-sequence-100-0").writeText("x")
        host.await("events stored") { norlaVo.storage.listFileNames().size == 2 }
        norlaVo.deleteSessionData(TestHost.SESSION.toString())
        host.await("session deleted") { norlaVo.storage.listFileNames() == listOf("replay-sequence-100-0") }
        norlaVo.recordLog("info", "next")
        host.await("new file") { norlaVo.storage.listFileNames().size == 2 }
        // The log recorded after deletion opens a new file for the same session, so exactly one
        // file name holds its id.
        assertEquals(1, norlaVo.storage.listFileNames().count { it.contains("-${TestHost.SESSION}-") })
    }
}
