/*
 * Runs the recorder once under Robolectric with native graphics. The test server first gets a
 * remote config that enables capture at a sample rate of 1.0 with medium masking, an Activity
 * builds a small view tree, and NorlaVo is created on it. While the main looper is pumped, the
 * test changes a label, removes a button and sends a tap, so that captures after the first see
 * changes. It then flushes until the server holds the awaited event for the session or ten seconds
 * pass, prints every upload and event, and stops the recorder and the server.
 */
package norlavo

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import logging.Logger
import norlavo.server.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The library's start, as an app does it: an Activity with a few views creates NorlaVo pointed at
 * the stand-in server, lets it record, changes its screen, flushes, and prints what the server
 * received under the session id.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NorlaVoExample {

    class ExampleActivity : Activity() {
        lateinit var label: TextView
        lateinit var sendButton: Button

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The label and button are kept in fields so the test can change the one and remove
            // the other after the first capture.
            label = TextView(this).apply { text = "Hello" }
            setContentView(
                LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(label)
                    addView(EditText(this@ExampleActivity).apply { setText("secret") })
                    addView(Button(this@ExampleActivity).apply { text = "Send" }.also { sendButton = it })
                    addView(
                        LinearLayout(this@ExampleActivity).apply {
                            setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xFF))
                            addView(TextView(this@ExampleActivity).apply { text = "Nested" })
                        },
                    )
                },
            )
        }
    }

    object PrintLogger : Logger {
        /**
         * None of the methods below compares a message with logMode; each one prints
         * unconditionally.
         */
        override var logMode = Logger.LogMode.INFO

        override fun debug(message: String) = println("  [debug] $message")

        override fun info(message: String) = println("  [info] $message")

        override fun warn(message: String) = println("  [warn] $message")

        override fun error(message: String) = println("  [error] $message")
    }

    @Test
    fun run() {
        val server = StandInServer()
        // Set before NorlaVo is created, so the remote config fetched once the session starts
        // already finds these values.
        server.setRemoteConfig(
            """{"sessionReplay": {"samplingConfig": {"captureEnabled": true, "sampleRate": 1.0},
                "privacyConfig": {"maskLevel": "medium"}}}""",
        )
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // The current time in ms serves as the session id; NorlaVo only logs a warning and does
        // not start for an id of zero or less.
        val sessionId = System.currentTimeMillis()
        val norlaVo =
            NorlaVo(
                activity,
                apiKey = "example-api-key",
                deviceId = "example-device",
                sessionId = sessionId,
                sampleRate = 1.0,
                serverUrls = mapOf("US" to server.url()),
                logger = PrintLogger,
            )
        // Lets the start routine and the first capture run on the main looper before anything
        // changes.
        idle(500)
        // The text change and the button removal between two idles make the next capture differ
        // from the first.
        activity.label.text = "Hello again"
        (activity.sendButton.parent as LinearLayout).removeView(activity.sendButton)
        idle(500)
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 80 ms apart, dispatched to the decor view so that
        // they pass through the window callback NorlaVo installed.
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, 40f, 60f, 0))
        idle(300)
        norlaVo.flush()
        val deadline = System.currentTimeMillis() + 10_000
        // Capture, storage and upload run on other threads, so this keeps pumping and flushing
        // until some event of this session contains the text "type":9, or until the 10 s deadline
        // passes.
        while (server.events(sessionId).none { "\"type\":9" in it } && System.currentTimeMillis() < deadline) {
            idle(100)
            norlaVo.flush()
        }
        println("The server received for session $sessionId:")
        for (upload in server.uploads()) {
            println("  upload $upload")
        }
        for (event in server.events(sessionId)) {
            println("  event $event")
        }
        norlaVo.stop()
        server.stop()
    }

    /**
     * idle() runs only what is already queued on the main looper; the loop repeats it with short
     * sleeps so that work posted from background threads also gets run.
     */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
