/*
 * Holds one int, resId, as a compile-time constant, so code using it compiles the value in.
 */
package app.res;

public abstract class ResIdHolderD {
    public static final int resId=2131296761;
}
