/*
 * Covers NorlaVo's start. Running the start routine a second time adds no listener and sends no
 * second debug-info. A session id of 0 or an opt-out leaves NorlaVo stopped with nothing stored,
 * and an out-of-sample session neither stores nor uploads. Sampler decides from the session id
 * alone.
 */
package norlavo

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NorlaVoStartTest {
    private val host = TestHost()

    @After
    fun tearDown() = host.server.stop()

    @Test
    fun startsOnceAndSendsDiagnosticsOnce() {
        val norlaVo = host.start()
        // NorlaVo is already started, so this second run must change nothing that the assertions
        // below count.
        runBlocking { StartSessionRoutine(norlaVo)() }
        norlaVo.flush()
        // Waits for the Meta (4) and Custom (5) events that the start sends.
        host.await("meta and debug-info uploaded") { host.eventTypes().containsAll(listOf(4, 5)) }
        val debugInfo = host.server.events(TestHost.SESSION).filter { it.contains("\"tag\":\"debug-info\"") }
        // Exactly one debug-info event, despite two starts.
        assertEquals(1, debugInfo.size)
        assertTrue(debugInfo[0].contains("\"sessionId\":${TestHost.SESSION}"))
        assertEquals(1, norlaVo.windowListeners.size)
        // The first upload identifies the key, the device and the app package.
        val upload = host.server.uploads()[0]
        assertEquals("test-key", upload["api_key"].asString)
        assertEquals("test-device", upload["device_id"].asString)
        assertEquals(host.activity.packageName, upload["package_name"].asString)
    }

    @Test
    fun invalidSessionIdIsRefused() {
        val norlaVo = host.start(sessionId = 0L)
        assertTrue(host.logs.contains(InvalidSessionIdMessage()))
        assertEquals(false, norlaVo.isStarted.get())
        assertEquals(emptyList<String>(), norlaVo.storage.listFileNames())
    }

    @Test
    fun outOfSampleRecordsAndUploadsNothing() {
        val norlaVo = host.start(sampleRate = 0.0)
        norlaVo.recordLog("info", "hello")
        norlaVo.flush()
        host.idle(500)
        assertEquals(emptyList<String>(), norlaVo.storage.listFileNames())
        assertEquals(0, host.server.uploads().size)
    }

    @Test
    fun optedOutRecordsAndUploadsNothing() {
        val norlaVo = host.start(optOut = true)
        norlaVo.recordLog("info", "hello")
        norlaVo.flush()
        host.idle(500)
        assertEquals(false, norlaVo.isStarted.get())
        assertEquals(emptyList<String>(), norlaVo.storage.listFileNames())
        assertEquals(0, host.server.uploads().size)
    }

    @Test
    fun samplingIsDeterministicPerSession() {
        val sampler = Sampler(0.5)
        val ids = (1L..1000L).map { TestHost.SESSION + it }
        assertEquals(ids.map { sampler.shouldSample(it) }, ids.map { sampler.shouldSample(it) })
        // 1000 ids at a rate of 0.5 should give about 500 sampled; the 400..600 range allows for
        // spread. Rates 0.0 and 1.0 sample none and all.
        assertTrue(ids.count { sampler.shouldSample(it) } in 400..600)
        assertTrue(ids.none { Sampler(0.0).shouldSample(it) })
        assertTrue(ids.all { Sampler(1.0).shouldSample(it) })
    }
}
