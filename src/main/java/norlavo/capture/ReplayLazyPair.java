package norlavo.capture;

import rm.l_2;
import rm.m_2;

public abstract class ReplayLazyPair {

    /**
     * Both fields are built once at class initialization from their initializers.
     */
    public static final l_2 firstLazy =
            m_2.a(
                    PairFirstInitializer.INSTANCE
            );

    public static final l_2 secondLazy =
            m_2.a(
                    PairSecondInitializer.INSTANCE
            );

}
