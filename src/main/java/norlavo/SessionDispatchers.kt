package norlavo

import com.amplitude.android.sessionreplay.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

class SessionDispatchers(
    val scope: a_2,
) {
    /**
     * Each dispatcher has its own single thread, so its tasks run one at a time, in submission
     * order.
     */
    val networkIODispatcher =
        Executors
            .newSingleThreadExecutor()
            .asCoroutineDispatcher()

    val storageIODispatcher =
        Executors
            .newSingleThreadExecutor()
            .asCoroutineDispatcher()

    private val retryDispatcher =
        Executors
            .newSingleThreadExecutor()
            .asCoroutineDispatcher()

    /**
     * Blocks launched here share the storage thread, so they never overlap one another.
     */
    fun launchOnStorage(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(storageIODispatcher) {
            block()
        }
    }
}
