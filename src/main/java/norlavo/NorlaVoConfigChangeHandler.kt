package norlavo

import norlavo.NorlaVo
import norlavo.config.SessionReplayConfig

internal class NorlaVoConfigChangeHandler(
    private val norlaVo: NorlaVo,
) : Function2<SessionReplayConfig, SessionReplayConfig, Unit> {
    override fun invoke(
        config1: SessionReplayConfig,
        config2: SessionReplayConfig,
    ) {
        // Passes both configs through in the same order they were received.
        norlaVo.onConfigChangedHandler(config1, config2)
    }
}
