/*
 * Saved state used to resume BaseEventUploader.handleUploadResponse for a ReplayUploader after it
 * suspends.
 */
package norlavo.capture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public BaseEventUploader sessionState;

    public Object resultValue;

    public int state;

    public final ReplayUploader owner;

    public SuspendContinuation(ReplayUploader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit in state marks a resume, so handleUploadResponse continues from this
        // object's saved fields.
        this.state |= Integer.MIN_VALUE;
        return BaseEventUploader.handleUploadResponse(this.owner, null, null, this);
    }
}
