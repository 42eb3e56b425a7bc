package norlavo

/**
 * Each call returns a new empty mutable map, so no map is shared.
 */
internal object NewMapFactory : () -> MutableMap<String, Any> {
    override fun invoke(): MutableMap<String, Any> = mutableMapOf()
}
