/*
 * Runs the whole recording path for one Compose screen. The screen holds a scrolled column, text,
 * fields, a translucent box, tagged text, an interop TextView, a legacy draw modifier and a tall
 * box. NorlaVo uploads to the local server under the "US" key, and the test polls until a full
 * snapshot (rrweb type 2) arrives. It then flattens the snapshot's node tree and picks out
 * elements by the pixel size in their inline style. Reference composables that show stars sit
 * beside the masked ones, so masking is checked by comparing their image class names.
 */
package norlavo

import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import norlavo.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Compose recording from the library's start: an Activity whose content is a Compose screen
 * creates NorlaVo, and the stand-in server receives a full snapshot of its layout nodes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComposeRecordingTest {
    class ComposeScreenActivity : ComponentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContent {
                // The column is 150dp tall and starts scrolled to 20, which the snapshot must show
                // as margin-top:-20px.
                Column(Modifier.height(150.dp).verticalScroll(rememberScrollState(20))) {
                    BasicText("Hello", Modifier.size(60.dp, 16.dp))
                    // An unannotated field, so its "secret" content must come out masked.
                    BasicTextField("secret", {}, Modifier.size(80.dp, 20.dp))
                    // What the masked field and the tagged text must look like.
                    BasicTextField("******", {}, Modifier.size(80.dp, 20.dp).then(MaskModifierElement("amp-unmask")))
                    Box(Modifier.size(40.dp).graphicsLayer(alpha = 0.5f).background(Color.Red))
                    // "Tagged" has six letters, like the six stars below, so masked text matches
                    // that reference.
                    BasicText("Tagged", Modifier.size(50.dp, 16.dp).then(MaskModifierElement("amp-mask")))
                    BasicText("******", Modifier.size(50.dp, 16.dp))
                    // The interop TextView is expected to be recorded by the view builder, not the
                    // Compose mapper.
                    AndroidView({ TextView(it).apply { text = "Native" } }, Modifier.size(70.dp, 30.dp))
                    Box(Modifier.size(30.dp).then(LegacyFill))
                    // The 300dp box makes the content taller than the column, so a scroll offset
                    // of 20 can hold.
                    Box(Modifier.size(10.dp, 300.dp))
                }
            }
        }
    }

    /** A draw modifier of the older kind, which Compose wraps in a backwards-compatible node. */
    object LegacyFill : DrawModifier {
        /**
         * Fills the whole node with blue through the older DrawModifier interface.
         */
        override fun ContentDrawScope.draw() = drawRect(Color.Blue)
    }

    @Test
    fun recordsComposeScreen() {
        val server = StandInServer()
        val activity = Robolectric.buildActivity(ComposeScreenActivity::class.java).setup().get()
        // Any nonzero id works here; the start test shows that 0 is refused.
        val sessionId = System.currentTimeMillis()
        // A sample rate of 1.0 keeps every session.
        val norlaVo = NorlaVo(activity, "test-key", "device", sessionId, 1.0, serverUrls = mapOf("US" to server.url()))
        // Lets the main looper run long enough to capture the screen before the flush.
        idleMainLooper(400)
        norlaVo.flush()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds of wall time, idling the looper between checks because
        // capture and upload run through it.
        while (server.events(sessionId).none { it.contains("\"type\":2") } && System.currentTimeMillis() < deadline) idleMainLooper(100)
        val full = server.events(sessionId).map { JsonParser.parseString(it).asJsonObject }.first { it.get("type").asInt == 2 }
        // Everything needed is already read, so both are stopped before any assertion can throw.
        norlaVo.stop()
        server.stop()

        val elements = mutableListOf<JsonObject>()
        collect(full.getAsJsonObject("data").getAsJsonObject("node"), elements)
        val attributes = elements.mapNotNull { it.getAsJsonObject("attributes") }
        // Matches elements by the "width:Npx;height:Npx" part of their inline style; at mdpi, N
        // equals the size in dp.
        fun sized(width: Int, height: Int) =
            attributes.filter { it.get("style")?.asString?.contains("width:${width}px;height:${height}px") == true }
        // The class names an element's image. A CSS rule for that class holds the image data, so
        // equal classes mean equal images.
        fun images(width: Int, height: Int) = sized(width, height).map { it.get("class")?.asString }
        val css = full.toString()

        // The scrolled column is 150px tall and shifted up by its scroll offset of 20.
        assertTrue(attributes.any { it.get("style")?.asString.orEmpty().let { style -> "height:150px" in style && "margin-top:-20px;" in style } })
        // single() also asserts that exactly one element of each size exists.
        assertNotNull(images(60, 16).single())
        assertNotNull(images(30, 30).single())
        val box = sized(40, 40).single()
        assertTrue(box.get("style").asString.contains("opacity:0.5"))
        // The box's class has a CSS rule carrying a WebP data URL.
        assertTrue(css.contains(".${box.get("class").asString} { background-image: url(data:image/webp;base64,UklGR"))
        // The field is masked: its images are those of a field showing stars.
        val fields = images(80, 20)
        // Preorder collection puts every element of the "secret" field before those of the star
        // field, so the first half must equal the second.
        assertEquals(fields.subList(fields.size / 2, fields.size), fields.subList(0, fields.size / 2))
        // At least one class is non-null, so the halves are not equal merely because both are
        // empty.
        assertTrue(fields.any { it != null })
        // Destructuring takes the first two 50×16 elements in document order: the tagged text,
        // then the stars.
        val (tagged, stars) = images(50, 16)
        assertEquals(stars, tagged)
        // Interop view content goes back to the view builder.
        assertEquals("android.widget.TextView", sized(70, 30).last().get("data-view-class").asString)
    }

    /**
     * Preorder walk that adds each node before its children; a node without childNodes is a leaf.
     */
    private fun collect(node: JsonObject, into: MutableList<JsonObject>) {
        into += node
        node.getAsJsonArray("childNodes")?.forEach { collect(it.asJsonObject, into) }
    }
}
