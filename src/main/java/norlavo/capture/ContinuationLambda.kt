/*
 * Runs the block inside the caller's coroutine with this scope as its receiver, without launching
 * a new coroutine.
 */
package norlavo.capture

import kotlinx.coroutines.CoroutineScope

@Suppress("ktlint:standard:function-naming")
internal suspend fun CoroutineScope.runContinuationLambda(
    block: suspend CoroutineScope.() -> Unit,
) {
    block()
}
