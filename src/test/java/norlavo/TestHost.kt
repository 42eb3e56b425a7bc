/*
 * Tests call start to build a NorlaVo wired to this host's activity, its server's url and its
 * logger. They then poll with await, which runs the main looper between checks so that tasks
 * posted there keep moving. eventTypes reads back the event types the server received for a
 * session.
 */
package norlavo

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import logging.Logger
import norlavo.server.StandInServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An app Activity with a view, the stand-in server and a logger that keeps what it is given.
 */
internal class TestHost {
    val server = StandInServer()
    val activity: Activity =
        Robolectric.buildActivity(Activity::class.java).setup().get().apply {
            setContentView(TextView(this).apply { text = "Hello" })
        }
    /**
     * The list is thread-safe, so a test can scan it while logging goes on.
     */
    val logs = CopyOnWriteArrayList<String>()
    val logger =
        object : Logger {
            override var logMode = Logger.LogMode.DEBUG

            override fun debug(message: String) {
                logs += message
            }

            override fun info(message: String) {
                logs += message
            }

            override fun warn(message: String) {
                logs += message
            }

            override fun error(message: String) {
                logs += message
            }
        }

    fun start(
        sessionId: Long = SESSION,
        sampleRate: Double = 1.0,
        optOut: Boolean = false,
        storageLimitBytes: Long = 50L * 1024 * 1024,
        enableRemoteConfig: Boolean = false,
        dailyUploadLimitBytes: Int = Int.MAX_VALUE,
        logCountThreshold: Int = 1000,
    ): NorlaVo {
        val norlaVo =
            NorlaVo(
                activity,
                apiKey = "test-key",
                deviceId = "test-device",
                sessionId = sessionId,
                sampleRate = sampleRate,
                optOut = optOut,
                serverUrls = mapOf("US" to server.url()),
                logger = logger,
                storageLimitBytes = storageLimitBytes,
                enableRemoteConfig = enableRemoteConfig,
                dailyUploadLimitBytes = dailyUploadLimitBytes,
                recordLogOptions = RecordLogOptions(logCountThreshold),
            )
        // Runs the main looper for 300 ms, so work that NorlaVo posts while it starts runs before
        // the caller checks anything.
        idle(300)
        return norlaVo
    }

    fun idle(millis: Long) = idleMainLooper(millis)

    fun await(
        what: String,
        seconds: Int = 10,
        condition: () -> Boolean,
    ) {
        val end = System.currentTimeMillis() + seconds * 1000L
        // Checks first, then runs the looper 50 ms at a time until the deadline. The final
        // assertion tests the condition once more, so a condition met at the last moment still
        // passes, and "what" names the wait that failed.
        while (!condition() && System.currentTimeMillis() < end) {
            idle(50)
        }
        assertTrue(what, condition())
    }

    /**
     * Takes the first "type":N in each event string of the session, and an event without such a
     * field throws through !!.
     */
    fun eventTypes(sessionId: Long = SESSION) = server.events(sessionId).map { Regex("\"type\":(\\d+)").find(it)!!.groupValues[1].toInt() }

    companion object {
        const val SESSION = 1_700_000_000_000L
    }
}

/**
 * Runs the main looper's tasks for a while, as the app's main thread would.
 */
internal fun idleMainLooper(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        // Runs every task due on the main looper, then sleeps 10 ms of real time so other threads
        // can post more work for the next pass.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
