/*
 * Holds one int, resId, as a compile-time constant that callers compile in.
 */
package app.res;

public abstract class ResIdHolderE {
    public static final int resId=2131492992;
}
