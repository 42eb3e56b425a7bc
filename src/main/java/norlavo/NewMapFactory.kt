/*
 * Supplies a fresh, empty, mutable Int-to-Int map on every call.
 */
package norlavo

internal object NewMapFactory : () -> MutableMap<Int, Int> {
    override fun invoke(): MutableMap<Int, Int> = mutableMapOf()
}
