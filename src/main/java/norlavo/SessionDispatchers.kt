/*
 * Gives a NorlaVo scope three separate single-thread dispatchers for network, storage and retry
 * work. Work sent to any one of them runs one task at a time, in order.
 */
package norlavo

import norlavo.NorlaVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

class SessionDispatchers(
    val scope: NorlaVo,
) {
    /**
     * Each dispatcher owns its own executor, so slow network work never delays storage work.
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
     * Because this uses async, an exception in the block is held in the returned Deferred and
     * surfaces only when it is awaited.
     */
    fun launchOnStorage(block: suspend CoroutineScope.() -> Unit): Deferred<Unit> {
        return scope.async(storageIODispatcher) {
            block()
        }
    }
}
