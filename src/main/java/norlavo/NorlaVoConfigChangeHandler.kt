/*
 * Adapts NorlaVo's onConfigChangedHandler into a two-argument function, so it can be passed
 * wherever a callback that takes the old and then the new session replay config is expected.
 */
package norlavo

import norlavo.NorlaVo
import norlavo.config.SessionReplayConfig

internal class NorlaVoConfigChangeHandler(
    private val norlaVo: NorlaVo,
) : Function2<SessionReplayConfig, SessionReplayConfig, Unit> {
    override fun invoke(
        oldConfig: SessionReplayConfig,
        newConfig: SessionReplayConfig,
    ) {
        norlaVo.onConfigChangedHandler(oldConfig, newConfig)
    }
}
