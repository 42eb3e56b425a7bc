package norlavo;

public abstract class LazyDelegates {
    /**
     * Both fields are built once at class initialization and shared by all users.
     */
    public static final kotlin.Lazy<Class<?>> lazyFirst = kotlin.LazyKt.lazy(ComposeViewClassLookup.INSTANCE);
    public static final kotlin.Lazy lazySecond = kotlin.LazyKt.lazy(ComposeNodeClassLookup.INSTANCE);
}
