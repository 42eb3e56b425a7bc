/*
 * Supplies the fixed log text for clearing cache and stopping replay under low memory.
 */
package norlavo

private object LowMemoryMessage : () -> String {
    override fun invoke(): String {
        return "In low memory state, clearing cache and stopping session replay"
    }
}
