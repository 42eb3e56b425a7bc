/*
 * Wraps a suspend block that has a CoroutineScope receiver, so it can be invoked with the scope
 * passed as an ordinary argument.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope

internal class ScopeLaunchBlock(
    private val function: suspend CoroutineScope.() -> Unit,
) {
    suspend operator fun invoke(scopeValue: CoroutineScope) {
        function(scopeValue)
    }
}
