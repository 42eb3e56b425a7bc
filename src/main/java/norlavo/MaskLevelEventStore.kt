package norlavo

import norlavo.NorlaVo
import norlavo.config.MaskLevel
import kotlinx.coroutines.Dispatchers

/**
 * [EventBuffer] holding the current [maskLevel] and mask configuration
 */
class MaskLevelEventStore(
    storeEvents: SessionEventsFunction,
    scope: NorlaVo,
    private val logger: DelegatingLogger,
    @Volatile var maskLevel: MaskLevel?,
    private val maskConfig: MaskConfig?,
) : EventBuffer(
        storeEvents,
        scope,
        Dispatchers.Main,
    )
