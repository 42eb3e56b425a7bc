/*
 * Holds one int, resId, as a constant expression that callers copy in when compiled.
 */
package app.res;

public abstract class ResIdHolderF {
    public static final int resId=2131886329;
}
