package norlavo

import kotlinx.coroutines.CoroutineScope

/** Runs [block] with the receiving scope. */
internal suspend fun CoroutineScope.coroutineAction(block: suspend CoroutineScope.() -> Unit) {
    // Runs in the caller's coroutine, with no new coroutine or dispatcher switch.
    block()
}
