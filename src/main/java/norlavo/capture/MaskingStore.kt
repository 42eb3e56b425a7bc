/*
 * Base store bound to the main dispatcher and the session scope, holding a replaceable mask level.
 */
package norlavo.capture

import norlavo.NorlaVo
import norlavo.config.MaskLevel
import kotlinx.coroutines.Dispatchers

internal class MaskingStore(
    storeEvents: StoreEvents,
    scope: NorlaVo,
    private val logger: ReplayLogger,
    maskLevel: MaskLevel?,
    private val maskingHelper: MaskingHelper?,
) : BaseStore(
        storeEvents = storeEvents,
        coroutineScope = scope,
        coroutineDispatcher = Dispatchers.Main,
    ) {
    /**
     * Volatile so that a write from any thread is visible to readers on other threads.
     */
    @Volatile
    var maskLevel: MaskLevel? = maskLevel
}
