/*
 * Coroutine body that deletes the stored files of one session through the replay's storage. create
 * and invoke each build a fresh instance holding the same replay and session id, and invoke runs
 * it at once with Unit as the resumed value.
 */
package norlavo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReplayDeleteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final norlavo.NorlaVo replay;
    public final String sessionId;

    public ReplayDeleteCoroutine(norlavo.NorlaVo replay, String sessionId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.replay = replay;
        this.sessionId = sessionId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ReplayDeleteCoroutine(replay, sessionId, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        return new ReplayDeleteCoroutine(replay, sessionId, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(p1);
        // Deletion is called directly without suspending, so it completes, or throws out of the
        // coroutine, before Unit is returned.
        replay.storage.deleteSessionFiles(sessionId);
        return Unit.INSTANCE;
    }
}
