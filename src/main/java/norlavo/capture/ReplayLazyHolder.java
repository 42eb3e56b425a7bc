package norlavo.capture;

import rm.l_2;
import rm.m_2;

public abstract class ReplayLazyHolder {

    /**
     * Both fields are built once, at class initialization, from their initializers.
     */
    public static final l_2 firstLazy =
            m_2.a(
                    HolderFirstInitializer.INSTANCE
            );

    public static final l_2 secondLazy =
            m_2.a(
                    HolderSecondInitializer.INSTANCE
            );

}
