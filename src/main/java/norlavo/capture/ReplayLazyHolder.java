/*
 * Two lazy values, each built by its initializer singleton on first access and cached afterwards.
 */
package norlavo.capture;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ReplayLazyHolder {

    public static final Lazy firstLazy =
            LazyKt.lazy(
                    HolderFirstInitializer.INSTANCE
            );

    public static final Lazy secondLazy =
            LazyKt.lazy(
                    HolderSecondInitializer.INSTANCE
            );

}
