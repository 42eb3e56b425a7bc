/*
 * Keeps the client behind a volatile reference, so once clientHolder is cleared the listener finds
 * nothing to act on.
 */
package norlavo

/**
 * What the unmetered-network listener acts on: the client, while one is held.
 */
internal class ThrottlerOwner(
    @Volatile var clientHolder: ClientHolder?,
)

internal class ClientHolder(
    val client: NorlaVo,
)
