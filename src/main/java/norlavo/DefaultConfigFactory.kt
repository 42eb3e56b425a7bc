package norlavo

import norlavo.config.SessionReplayConfig

private object DefaultConfigFactory : () -> SessionReplayConfig {
    /**
     * Each call returns a new SessionReplayConfig.
     */
    override fun invoke(): SessionReplayConfig {
        return SessionReplayConfig()
    }
}
