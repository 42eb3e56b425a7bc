/*
 * Checks that DelegatingLogger forwards to the app's logger only messages at or above its log
 * mode. It also checks that NorlaVo records console logs as rrweb console plugin events (type 6),
 * up to a count threshold.
 */
package norlavo

import com.google.gson.JsonParser
import logging.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    private val host = TestHost()

    @After
    fun tearDown() = host.server.stop()

    @Test
    fun messagesBelowTheAppsLogModeAreDropped() {
        // At WARN, debug and info are dropped.
        host.logger.logMode = Logger.LogMode.WARN
        val logger = DelegatingLogger(host.logger)
        logger.logDebug { "debug" }
        logger.logInfo { "info" }
        logger.logWarn { "warn" }
        logger.logErrorMessage { "error" }
        // An error with a throwable logs the message first, then the throwable's text, so four
        // entries are expected.
        logger.logError(IllegalStateException("boom")) { "failed" }
        assertEquals(listOf("warn", "error", "failed"), host.logs.take(3))
        assertTrue(host.logs[3].startsWith("java.lang.IllegalStateException: boom"))

        host.logs.clear()
        // OFF drops even errors, and a logger with no delegate drops everything without failing.
        host.logger.logMode = Logger.LogMode.OFF
        logger.logErrorMessage { "error" }
        DelegatingLogger(null).logErrorMessage { "error" }
        assertEquals(emptyList<String>(), host.logs)
    }

    @Test
    fun consoleLogsAreRecordedUpToTheThreshold() {
        // With a threshold of 2, the third log is skipped and the skip is logged.
        val norlaVo = host.start(logCountThreshold = 2)
        norlaVo.recordLog("info", "first")
        norlaVo.recordLog("warn", "second", "part")
        norlaVo.recordLog("error", "third")
        norlaVo.flush()
        host.await("console events uploaded") { host.eventTypes().count { it == 6 } == 2 }
        val console =
            host.server.events(TestHost.SESSION)
                .map { JsonParser.parseString(it).asJsonObject }
                .filter { it["type"].asInt == 6 }
                .map { it["data"].asJsonObject }
        assertEquals(listOf("rrweb/console@1", "rrweb/console@1"), console.map { it["plugin"].asString })
        // Each payload keeps the level and lists the arguments in call order.
        assertEquals(
            listOf("""{"level":"info","payload":["first"]}""", """{"level":"warn","payload":["second","part"]}"""),
            console.map { it["payload"].toString() },
        )
        assertTrue(host.logs.contains("Log count threshold (2) reached, skipping log"))
    }
}
