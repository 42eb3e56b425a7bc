package norlavo;

public abstract class LazyDelegates {
    /**
     * Both fields are built once at class initialization and shared by all users.
     */
    public static final dn.l_2 lazyFirst = dn.m_2.b(ComposeViewClassLookup.instance);
    public static final dn.l_2 lazySecond = dn.m_2.b(ComposeNodeClassLookup.INSTANCE);
}
