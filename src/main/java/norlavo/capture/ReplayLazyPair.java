/*
 * Two lazy values, each computed by its own initializer singleton the first time it is read.
 */
package norlavo.capture;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ReplayLazyPair {

    public static final Lazy firstLazy =
            LazyKt.lazy(
                    PairFirstInitializer.INSTANCE
            );

    public static final Lazy secondLazy =
            LazyKt.lazy(
                    PairSecondInitializer.INSTANCE
            );

}
