/*
 * Takes the first snapshot, changes a label, removes a button, taps and flushes. It then checks
 * the order and shape of what the server received: view ids, colours, background images, the
 * mutation, the touches and the text dump of the view tree.
 */
package norlavo

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import norlavo.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * View recording from the library's start: an Activity creates NorlaVo, which records the
 * screen, its changes and a tap, and the stand-in server receives them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewRecordingTest {
    /**
     * A vertical layout holding a label, an EditText with the text "secret", a button that the
     * test removes, and a blue 200 by 100 frame.
     */
    class ScreenActivity : Activity() {
        lateinit var label: TextView
        lateinit var removable: Button

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            label = TextView(this).apply { text = "Hello" }
            removable = Button(this).apply { text = "Remove me" }
            setContentView(
                LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(label)
                    addView(EditText(this@ScreenActivity).apply { setText("secret") })
                    addView(removable)
                    addView(FrameLayout(this@ScreenActivity).apply { setBackgroundColor(Color.BLUE) }, 200, 100)
                },
            )
        }
    }

    @Test
    fun recordsFullSnapshotMutationsAndTouches() {
        val server = StandInServer()
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val sessionId = System.currentTimeMillis()
        val norlaVo = NorlaVo(activity, "test-key", "device", sessionId, 1.0, serverUrls = mapOf("US" to server.url()))
        idleMainLooper(400)
        // The button's id is read through its identity hash before the button is removed, so the
        // later mutation can be matched against it.
        val removedId = norlaVo.viewCache.viewIds[System.identityHashCode(activity.removable)]!!
        activity.label.text = "Hello again"
        (activity.removable.parent as LinearLayout).removeView(activity.removable)
        idleMainLooper(400)
        val decorView = activity.window.decorView
        val time = SystemClock.uptimeMillis()
        decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 30f, 40f, 0))
        // Down and up at (30, 40), 50 ms apart, dispatched on the decor view.
        decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 30f, 40f, 0))
        idleMainLooper(200)
        norlaVo.flush()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits for at least five events or 10 seconds, running the main looper between checks.
        while (server.events(sessionId).size < 5 && System.currentTimeMillis() < deadline) idleMainLooper(100)
        val events = server.events(sessionId).map { JsonParser.parseString(it).asJsonObject }
        norlaVo.stop()
        server.stop()

        val types = events.map { it.get("type").asInt }
        // A type 4 event must come before the first type 2 event.
        assertTrue(types.indexOf(4) in 0 until types.indexOf(2))
        val full = events.first { it.get("type").asInt == 2 }
        val html = full.getAsJsonObject("data").getAsJsonObject("node").getAsJsonArray("childNodes")[0].asJsonObject
        val ids = mutableListOf<Int>()
        // Ids are collected from the second child of the snapshot's first node, and the first id
        // collected, which is that child's own, is dropped.
        collectIds(html.getAsJsonArray("childNodes")[1].asJsonObject, ids)
        val viewIds = ids.drop(1).sorted()
        assertTrue(viewIds[0] >= 10)
        // The remaining view ids run without gaps from at least 10, for example 10, 11, 12 and so
        // on.
        assertEquals((viewIds[0] until viewIds[0] + viewIds.size).toList(), viewIds)
        assertTrue(full.toString().contains("background-color:#0000FF"))
        val css = html.getAsJsonArray("childNodes")[0].toString()
        // The first child holds style text with a .bg- class named by 64 hex digits, whose
        // background is a WebP data url.
        assertTrue(Regex("\\.bg-[0-9a-f]{64} \\{ background-image: url\\(data:image/webp;base64,UklGR").containsMatchIn(css))

        val mutation = events.map { it.getAsJsonObject("data") }.first { it.has("removes") }
        assertEquals(removedId, mutation.getAsJsonArray("removes")[0].asJsonObject.get("id").asInt)
        assertTrue(mutation.getAsJsonArray("attributes").size() > 0)
        val touches = events.map { it.getAsJsonObject("data") }.filter { it.get("source")?.asInt == 2 }
        // Touch events, marked with source 2, arrive as type 7 and then type 9 for the down and
        // the up, and x stays at 30.
        assertEquals(listOf(7, 9), touches.map { it.get("type").asInt })
        assertEquals(30, touches[0].get("x").asInt)

        val dump = NorlaVo.snapshotView(decorView, 0)
        val labelLine = dump.lines().first { "TextView (" in it }
        // snapshotView names the DecorView first and indents the label's line by at least six
        // spaces.
        assertTrue(dump.startsWith("DecorView (") && labelLine.startsWith("      "))
    }

    private fun collectIds(node: JsonObject, ids: MutableList<Int>) {
        // Collects ids depth first, each node before its children; a node without childNodes ends
        // that branch.
        ids.add(node.get("id").asInt)
        node.getAsJsonArray("childNodes")?.forEach { collectIds(it.asJsonObject, ids) }
    }
}
