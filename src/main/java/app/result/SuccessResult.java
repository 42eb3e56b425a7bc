/*
 * A ResolveResult fixed to SUCCESS status with a null second value.
 */
package app.result;

public final class SuccessResult extends ResolveResult {
    public SuccessResult() {
        super(ResultStatus.SUCCESS, null);
    }
}
