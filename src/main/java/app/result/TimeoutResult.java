/*
 * A ResolveResult fixed to TIMEOUT status with a null second value.
 */
package app.result;

public final class TimeoutResult extends ResolveResult {
    public TimeoutResult() {
        super(ResultStatus.TIMEOUT, null);
    }
}
