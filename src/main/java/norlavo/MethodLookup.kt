package norlavo

import java.lang.reflect.Method

/** Looks up the declared `getRoot` method of a class and makes it accessible; null if it can't be found. */
internal object MethodLookup {
    @JvmStatic
    fun findGetRootMethod(
        viewClass: Class<*>,
        vararg paramTypes: Class<*>,
    ): Method? =
        runCatching {
            // getDeclaredMethod finds only methods declared on viewClass itself. Failures become
            // null.
            viewClass.getDeclaredMethod("getRoot", *paramTypes).apply {
                isAccessible = true
            }
        }.getOrNull()
}
