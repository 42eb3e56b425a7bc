/*
 * A BaseResult with TIMEOUT status and null as its second argument.
 */
package norlavo.result;

public final class TimeoutResult extends BaseResult {

    public TimeoutResult() {
        super(ResultStatus.TIMEOUT, null);
    }
}
