/*
 * Two process-wide lazy values; the first access runs the given lookup object and caches its
 * result for every later read.
 */
package norlavo;

public abstract class LazyDelegates {
    public static final kotlin.Lazy<Class<?>> composeViewClass = kotlin.LazyKt.lazy(ComposeViewClassLookup.INSTANCE);
    public static final kotlin.Lazy getRootMethod = kotlin.LazyKt.lazy(ComposeNodeClassLookup.INSTANCE);
}
