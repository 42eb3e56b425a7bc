/*
 * Tests the bridge between a recorded FlutterView and its Dart side. The engine is swapped for one
 * whose DartExecutor notes the channel name and every handler the platform side sets. While dartUp
 * holds, it also installs a Dart-side handler at once, which decodes each message as JSON into
 * received and replies null. fromDart sends bytes the other way, as Dart would. The tests check
 * the go, config and stop commands, storage of Dart snapshots under the iframe node, the ready
 * timeout, and teardown on stop or detach.
 */
package norlavo

import android.os.Looper
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class FlutterTest {
    private val host = TestHost()

    /** What the Dart side received, and the handlers the platform side set. */
    private val received = CopyOnWriteArrayList<JSONObject>()
    /**
     * Every set is appended, including null when the platform side removes its handler, so last()
     * is the current state.
     */
    private val platformHandlers = CopyOnWriteArrayList<BinaryMessenger.BinaryMessageHandler?>()
    /**
     * Set by the platform side's first registration; fromDart and dartListens only reach the
     * bridge after that.
     */
    private var channel = ""
    private var dartUp = true

    /** The Dart side listens on the channel as soon as the platform side opens it, unless [dartUp] is off. */
    private val executor =
        object : DartExecutor() {
            override fun setMessageHandler(
                name: String,
                handler: BinaryMessenger.BinaryMessageHandler?,
            ) {
                channel = name
                platformHandlers += handler
                super.setMessageHandler(name, handler)
                if (dartUp) dartListens()
            }

            // Plays the Dart side: each message it gets is decoded from UTF-8 JSON into received
            // and answered with null.
            fun dartListens() =
                dartMessenger.setMessageHandler(channel) { message, reply ->
                    received += JSONObject(Charsets.UTF_8.decode(message).toString())
                    reply.reply(null)
                }
        }
    private val engine =
        object : FlutterEngine() {
            // FlutterView takes its executor from the engine, so attaching the view routes all
            // messaging through the executor above.
            override fun getDartExecutor(): DartExecutor = executor
        }

    @After
    fun tearDown() = host.server.stop()

    /**
     * Collects the platform side's replies; listOf(null) means it answered once, with no payload.
     */
    private fun fromDart(json: String): CopyOnWriteArrayList<ByteBuffer?> {
        val replies = CopyOnWriteArrayList<ByteBuffer?>()
        executor.dartMessenger.send(channel, ByteBuffer.wrap(json.toByteArray(Charsets.UTF_8))) { replies += it }
        return replies
    }

    private fun commands() = received.map { it.getString("command") }

    @Test
    fun flutterViewIsRecordedThroughItsBridge() {
        // With no remote config, the go message carries the default mask level, medium.
        host.server.setRemoteConfig(null)
        host.activity.setContentView(FlutterView(host.activity).apply { attachToFlutterEngine(engine) })
        val norlaVo = host.start(enableRemoteConfig = true)
        host.await("go sent") { commands().contains("go") }
        val go = received.first { it.getString("command") == "go" }.getJSONObject("config")
        assertEquals("medium", go.getString("maskLevel"))
        assertTrue(go.has("qualityProfile"))

        // The bridge's viewId is the id of the iframe node its events are stored under.
        val iframeId = (norlaVo.flutterViewManager.sessionStates.values.single() as SessionScope).viewId
        // A minimal full snapshot (type 2) with a one-node tree, sent as Dart would send it.
        val replies =
            fromDart(
                """{"type":2,"timestamp":${System.currentTimeMillis()},
                "data":{"node":{"type":0,"id":1,"childNodes":[]},"initialOffset":{"left":0,"top":0}}}""",
            )
        assertEquals(listOf(null), replies)
        norlaVo.flush()
        host.await("event stored under the iframe node") {
            // The stored event names the iframe as its parent and is marked as attaching an
            // iframe.
            host.server.events(TestHost.SESSION).any { it.contains("\"parentId\":$iframeId") && it.contains("\"isAttachIframe\":true") }
        }

        host.server.setRemoteConfig("""{"sessionReplay": {"privacyConfig": {"maskLevel": "light"}}}""")
        // A direct fetch applies the new config, which must reach Dart as a config command
        // carrying maskLevel "light".
        RemoteConfigFetcher(norlaVo.configManager, norlaVo.context, "${TestHost.SESSION}", NorlaVoConfigChangeHandler(norlaVo)).fetch()
        host.await("config sent") { commands().contains("config") }
        assertEquals("light", received.last().getJSONObject("config").getString("maskLevel"))

        norlaVo.stop()
        host.await("stop sent") { commands().last() == "stop" }
        // The stop command carries no config.
        assertFalse(received.last().has("config"))
        host.await("handler unset") { platformHandlers.last() == null }
        assertTrue(norlaVo.flutterViewManager.sessionStates.isEmpty())
    }

    @Test
    fun viewWithoutEngineIsConnectedOnceItHasOne() {
        val view = FlutterView(host.activity)
        host.activity.setContentView(view)
        val norlaVo = host.start()
        assertTrue(received.isEmpty())
        assertNull((norlaVo.flutterViewManager.sessionStates.values.single() as SessionScope).bridge.messenger)

        view.attachToFlutterEngine(engine)
        norlaVo.refresh()
        host.await("go sent") { commands().contains("go") }
    }

    private fun startWhileTheDartSideIsNotListening(): NorlaVo {
        // The first registration installs no Dart handler, so the initial go is lost; Dart starts
        // listening only afterwards.
        dartUp = false
        host.activity.setContentView(FlutterView(host.activity).apply { attachToFlutterEngine(engine) })
        val norlaVo = host.start()
        assertTrue(received.isEmpty())
        executor.dartListens()
        return norlaVo
    }

    @Test
    fun goIsSentAgainByASnapshotBeforeTheReadyTimeout() {
        startWhileTheDartSideIsNotListening().refresh()
        // A snapshot before the timeout resends go exactly once.
        host.await("go sent again") { commands() == listOf("go") }
    }

    @Test
    fun noGoIsSentAgainAfterTheReadyTimeout() {
        val norlaVo = startWhileTheDartSideIsNotListening()
        // Advances the main looper by one second, past the ready timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        norlaVo.refresh()
        host.idle(100)
        assertTrue(received.isEmpty())
    }

    @Test
    fun badMessageIsAnsweredAndDroppedAndDetachStops() {
        val view = FlutterView(host.activity).apply { attachToFlutterEngine(engine) }
        host.activity.setContentView(view)
        val norlaVo = host.start()
        host.await("go sent") { commands().contains("go") }

        // Non-JSON input is still answered with null, then dropped, and an error with the
        // [FlutterView] prefix is logged.
        assertEquals(listOf(null), fromDart("not json"))
        host.await("error logged") { host.logs.any { it.startsWith("[FlutterView]") } }

        // Replacing the content view detaches the FlutterView, which ends its session.
        host.activity.setContentView(android.widget.TextView(host.activity))
        host.await("stop sent at detach") { commands().last() == "stop" }
        assertTrue(norlaVo.flutterViewManager.sessionStates.isEmpty())
    }
}
