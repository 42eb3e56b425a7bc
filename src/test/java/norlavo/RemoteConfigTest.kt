/*
 * Tests the remote config fetched at start. Fetched values are applied and stored, and the stored
 * values are used at the next start when the server has none. Defaults apply when neither exists.
 * A section left out keeps its current values, and captureEnabled false blocks uploads while the
 * recorded files stay in storage.
 */
package norlavo

import norlavo.config.MaskLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val host = TestHost()

    @After
    fun tearDown() = host.server.stop()

    @Test
    fun remoteConfigIsAppliedThenStoredForTheNextStart() {
        host.server.setRemoteConfig(
            """{"sessionReplay": {"samplingConfig": {"captureEnabled": true, "sampleRate": 0.5},
                "privacyConfig": {"maskLevel": "conservative"}}}""",
        )
        val norlaVo = host.start(enableRemoteConfig = true)
        // Awaited because the config arrives asynchronously after start.
        host.await("config applied") { norlaVo.maskLevel == MaskLevel.CONSERVATIVE }
        assertEquals(0.5, norlaVo.sampler.sampleRate, 0.0)
        assertEquals("remote", norlaVo.configManager.configSource)

        host.server.setRemoteConfig(null)
        // A new session id makes this a separate start, with the server now sending no config.
        val next = host.start(sessionId = TestHost.SESSION + 1, enableRemoteConfig = true)
        host.await("stored config used") { host.logs.contains("Missing remote config, using storage config") }
        assertEquals(MaskLevel.CONSERVATIVE, next.maskLevel)
        assertEquals(0.5, next.sampler.sampleRate, 0.0)
    }

    @Test
    fun defaultConfigWithoutServerConfig() {
        val norlaVo = host.start(enableRemoteConfig = true)
        // Defaults are MaskLevel.MEDIUM and a sample rate of 1.0.
        host.await("default config used") { host.logs.contains("Missing remote config, using default config") }
        assertEquals(MaskLevel.MEDIUM, norlaVo.maskLevel)
        assertEquals(1.0, norlaVo.sampler.sampleRate, 0.0)
    }

    @Test
    fun missingSectionsKeepTheCurrentConfig() {
        host.server.setRemoteConfig("""{"sessionReplay": {"privacyConfig": {"maskLevel": "light"}}}""")
        val norlaVo = host.start(enableRemoteConfig = true)
        host.await("privacy applied") { norlaVo.maskLevel == MaskLevel.LIGHT }
        // The missing samplingConfig is logged, and the sample rate stays at its default of 1.0.
        assertTrue(host.logs.contains("Missing sampling config in remote config"))
        assertEquals(1.0, norlaVo.sampler.sampleRate, 0.0)
    }

    @Test
    fun captureDisabledUploadsNothingAndKeepsTheData() {
        host.server.setRemoteConfig("""{"sessionReplay": {"samplingConfig": {"captureEnabled": false}}}""")
        val norlaVo = host.start(enableRemoteConfig = true)
        host.await("capture disabled") { !norlaVo.captureEnabled }
        norlaVo.flush()
        // The uploader refuses to send and counts a failure; the files stay in storage.
        host.await("upload refused") { norlaVo.uploader.failureCount.get() > 0 }
        assertEquals(0, host.server.uploads().size)
        assertTrue(norlaVo.storage.listFileNames().isNotEmpty())
    }
}
