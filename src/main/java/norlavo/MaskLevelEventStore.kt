package norlavo

import norlavo.NorlaVo
import norlavo.config.MaskLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [EventBuffer] holding the current [maskLevel] and mask configuration
 */
internal class MaskLevelEventStore(
    storeEvents: SessionEventsFunction,
    scope: NorlaVo,
    val logger: DelegatingLogger,
    @Volatile var maskLevel: MaskLevel?,
    val qualityProfile: MaskConfig?,
) : EventBuffer(
        storeEvents,
        scope,
        Dispatchers.Main,
    ) {
    /**
     * Sets the mask level; a new level is sent to every Flutter view as a "config" command.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateMaskLevel(level: MaskLevel?) {
        if (level == maskLevel) return
        maskLevel = level
        scope.launch(mainDispatcher, block = MaskLevelConfigUpdate(this, level, null) as suspend CoroutineScope.() -> Unit)
    }
}

internal typealias SessionEventsFunction = (List<RREvent>) -> Unit
