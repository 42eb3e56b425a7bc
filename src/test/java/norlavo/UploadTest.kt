/*
 * Robolectric tests of uploading: a refused response, skipping while an upload runs, the timed
 * flush and its end, files left by an earlier session, and the daily byte limit that holds uploads
 * until a network callback fires.
 */
package norlavo

import android.content.Context
import android.net.ConnectivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    private val host = TestHost()

    @After
    fun tearDown() = host.server.stop()

    @Test
    fun okDeletesBatchAndFailureKeepsIt() {
        host.server.setUploadStatus(500)
        val norlaVo = host.start()
        norlaVo.flush()
        // The 500 response counts one failure and keeps the files for the next attempt.
        host.await("upload refused") { norlaVo.uploader.failureCount.get() == 1 }
        assertTrue(norlaVo.storage.listFileNames().isNotEmpty())
        assertTrue(host.logs.contains("Error response: 500. Keeping data block for next upload attempt."))

        host.server.setUploadStatus(200)
        norlaVo.flush()
        // Once the server answers 200, the batch files are deleted and the failure count goes back
        // to 0.
        host.await("batches deleted") { norlaVo.storage.listFileNames().isEmpty() }
        assertTrue(host.eventTypes().containsAll(listOf(4, 5)))
        assertEquals(0, norlaVo.uploader.failureCount.get())
    }

    @Test
    fun uploadAttemptWhileOneRunsIsSkipped() {
        val norlaVo = host.start()
        // A non-empty queuedBatches marks an upload as running, so this flush is skipped and the
        // log names the queued batch.
        norlaVo.uploader.queuedBatches = listOf("batch")
        norlaVo.flush()
        host.await("skip logged") { host.logs.contains("Upload already in progress. Waiting for pending upload to complete. uri=[batch]") }
    }

    @Test
    fun storedEventsAreFlushedTenSecondsLaterAndNotAfterShutdown() {
        val norlaVo = host.start()
        host.idle(5_000)
        // Without a flush call nothing is uploaded in the first 5 seconds, and the timed flush
        // then arrives within the next 10.
        assertEquals(0, host.server.uploads().size)
        host.await("periodic flush", seconds = 10) { host.eventTypes().containsAll(listOf(4, 5)) }

        // Running the flush thread directly ends uploading: the log and flush that follow add no
        // upload beyond the first.
        ReplayFlushThread(norlaVo.uploader).run()
        assertFalse(norlaVo.uploader.uploadInProgress)
        norlaVo.recordLog("info", "after shutdown")
        norlaVo.flush()
        host.idle(500)
        assertEquals(1, host.server.uploads().size)
    }

    @Test
    fun sessionNotInSampleStopsTheSession() {
        host.server.setOutOfSample(TestHost.SESSION)
        val norlaVo = host.start()
        norlaVo.flush()
        // For a session the server marks as out of sample, the first upload clears the stored
        // files, the server keeps none of its events, and recording then detaches.
        host.await("session data cleared") { host.server.uploads().isNotEmpty() && norlaVo.storage.listFileNames().isEmpty() }
        host.await("recording stopped") { !norlaVo.replayState.isAttached }
        norlaVo.recordLog("info", "after")
        host.idle(300)
        assertEquals(emptyList<String>(), norlaVo.storage.listFileNames())
        assertEquals(emptyList<String>(), host.server.events(TestHost.SESSION))
    }

    @Test
    fun filesLeftFromAnEarlierRunAreUploaded() {
        host.server.setUploadStatus(500)
        val earlier = host.start(sessionId = TestHost.SESSION - 1)
        // The earlier session's upload is refused, so its files outlive stop and are uploaded by
        // the next instance.
        earlier.stop()
        host.idle(300)
        host.server.setUploadStatus(200)
        host.start()
        host.await("earlier session uploaded") { host.eventTypes(TestHost.SESSION - 1).containsAll(listOf(4, 5)) }
    }

    @Test
    fun dailyLimitHoldsUploadsUntilAnUnmeteredNetwork() {
        // A 1-byte daily limit lets the first upload through and holds the later one, which leaves
        // its file stored.
        val norlaVo = host.start(dailyUploadLimitBytes = 1)
        norlaVo.flush()
        host.await("first upload") { host.server.uploads().size == 1 }
        norlaVo.recordLog("info", "held")
        norlaVo.flush()
        host.idle(500)
        assertEquals(1, host.server.uploads().size)
        assertTrue(norlaVo.storage.listFileNames().isNotEmpty())

        val connectivity = host.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callbacks = shadowOf(connectivity).networkCallbacks
        assertFalse(callbacks.isEmpty())
        // Calling onAvailable on every registered network callback releases the held batch.
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        host.await("held batch uploaded") { host.server.uploads().size == 2 }
        assertTrue(host.server.events(TestHost.SESSION).any { it.contains("held") })
    }
}
