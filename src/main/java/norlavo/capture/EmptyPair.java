/*
 * A shared Kotlin Pair whose first value is null and whose second is an empty list.
 */
package norlavo.capture;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public abstract class EmptyPair {

    public static final Pair EMPTY =
            new Pair(
                    null,
                    CollectionsKt.emptyList()
            );

}
