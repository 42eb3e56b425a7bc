package norlavo

import com.amplitude.android.sessionreplay.a_2
import com.amplitude.android.sessionreplay.config.SessionReplayConfig

internal class NorlaVoConfigChangeHandler(
    private val norlaVo: a_2,
) : Function2<SessionReplayConfig, SessionReplayConfig, Unit> {
    override fun invoke(
        config1: SessionReplayConfig,
        config2: SessionReplayConfig,
    ) {
        // Passes both configs through in the same order they were received.
        norlaVo.onConfigChangedHandler(config1, config2)
    }
}
