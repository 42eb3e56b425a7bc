package norlavo.capture;

import wm.d_2;

public final class SuspendContinuation extends d_2 {

    public BaseEventUploader sessionState;

    public Object resultValue;

    public int state;

    public final ReplayUploader owner;

    public SuspendContinuation(ReplayUploader owner, d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the result, sets the top bit of state without touching the lower bits, and
        // re-enters handleUploadResponse with this object.
        this.resultValue = result;
        this.state |= Integer.MIN_VALUE;
        return BaseEventUploader.handleUploadResponse(this.owner, null, null, this);
    }
}
