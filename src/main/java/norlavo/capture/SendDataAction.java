/*
 * Coroutine body that passes one event string to the uploader implementation held by a
 * ReplayUploader. create copies owner and event into a new instance, and invoke builds one and
 * runs it. invokeSuspend calls trackEvent once and returns Unit without suspending.
 */
package norlavo.capture;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SendDataAction extends SuspendLambda implements Function2<CoroutineScope, kotlin.coroutines.Continuation, Object> {

    public final ReplayUploader owner;

    public final String event;

    public SendDataAction(ReplayUploader owner, String event, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new SendDataAction(this.owner, this.event, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, kotlin.coroutines.Continuation completion) {
        return ((SendDataAction) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume is rethrown here, so trackEvent is not called.
        ResultKt.throwOnFailure(obj);
        // The implementation is read from owner when the body runs, not when the action is
        // created.
        ReplayUploaderImpl replayUploaderImpl = this.owner.uploaderImpl;
        String str = this.event;
        replayUploaderImpl.trackEvent(str);
        return Unit.INSTANCE;
    }
}
