package norlavo.capture

import com.amplitude.android.sessionreplay.a_2
import com.amplitude.android.sessionreplay.config.MaskLevel
import kotlinx.coroutines.Dispatchers

internal class MaskingStore(
    storeEvents: StoreEvents,
    scope: a_2,
    private val logger: ReplayLogger,
    maskLevel: MaskLevel?,
    private val maskingHelper: MaskingHelper?,
) : BaseStore(
        storeEvents = storeEvents,
        coroutineScope = scope,
        coroutineDispatcher = Dispatchers.Main,
    ) {
    /**
     * Volatile, so a level written on one thread is seen by readers on other threads.
     */
    @Volatile
    var maskLevel: MaskLevel? = maskLevel
}
