/*
 * Coroutine body that flushes every session processor held by an EventBuffer and then empties its
 * map. create copies the buffer reference into a fresh instance, and invoke builds one and runs
 * it. invokeSuspend does all the work without suspending and returns Unit.
 */
package norlavo.capture;

import java.util.Iterator;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FlushSessionsAction extends SuspendLambda implements Function2<CoroutineScope, kotlin.coroutines.Continuation, Object> {

    public final norlavo.EventBuffer manager;

    public FlushSessionsAction(norlavo.EventBuffer manager, kotlin.coroutines.Continuation c) {
        super(2, c);
        this.manager = manager;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new FlushSessionsAction(this.manager, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, kotlin.coroutines.Continuation completion) {
        return ((FlushSessionsAction) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A resume carrying a failure is rethrown before anything is flushed.
        ResultKt.throwOnFailure(obj);
        Iterator it =
                this.manager.getSessionStates().entrySet().iterator();
        // Each entry is removed through the iterator only after its flush succeeds. If a flush
        // throws, that entry stays in the map and the loop stops.
        while (it.hasNext()) {
            ((norlavo.NorlaVoProcessor) ((Map.Entry) it.next()).getValue()).flush();
            it.remove();
        }
        return Unit.INSTANCE;
    }
}
