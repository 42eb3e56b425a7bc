package norlavo.capture;

import rm.l_2;
import rm.m_2;
import rm.o_2;

public abstract class LazyPlaceholder {

    /**
     * Built once at class initialization from ComposeAvailabilityCheck.INSTANCE.
     */
    public static final l_2 lazyValue =
            m_2.b(
                    o_2.PUBLICATION,
                    ComposeAvailabilityCheck.INSTANCE
            );

}
