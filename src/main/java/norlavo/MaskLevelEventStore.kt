package norlavo

import com.amplitude.android.sessionreplay.SessionReplay
import com.amplitude.android.sessionreplay.config.MaskLevel
import kotlinx.coroutines.Dispatchers

/**
 * [EventBuffer] holding the current [maskLevel] and mask configuration
 */
class MaskLevelEventStore(
    storeEvents: SessionEventsFunction,
    scope: SessionReplay,
    private val logger: DelegatingLogger,
    @Volatile var maskLevel: MaskLevel?,
    private val maskConfig: MaskConfig?,
) : EventBuffer(
        storeEvents,
        scope,
        Dispatchers.Main,
    )
