/*
 * A BaseResult with SUCCESS status and null as its second argument.
 */
package norlavo.result;

public final class SuccessResult extends BaseResult {

    public SuccessResult() {
        super(ResultStatus.SUCCESS, null);
    }
}
