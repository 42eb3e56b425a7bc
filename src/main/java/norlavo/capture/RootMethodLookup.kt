/*
 * Finds a getRoot method declared on the class itself with the given parameter types and makes it
 * accessible; it returns null if lookup or access throws.
 */
package norlavo.capture

import java.lang.reflect.Method

object RootMethodLookup {
    fun findGetRootMethod(
        c: Class<*>,
        vararg paramTypes: Class<*>,
    ): Method? =
        try {
            val getRootMethod = c.getDeclaredMethod("getRoot", *paramTypes)
            getRootMethod.apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
}
