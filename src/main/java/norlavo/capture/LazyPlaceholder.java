/*
 * One lazy value from ComposeAvailabilityCheck. In PUBLICATION mode racing first reads may run the
 * check more than once, and the first result is kept.
 */
package norlavo.capture;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class LazyPlaceholder {

    public static final Lazy lazyValue =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    ComposeAvailabilityCheck.INSTANCE
            );

}
