/*
 * Coroutine body that stops recording for a replay: it closes the current storage file, then marks
 * the replay state detached. create and invoke each build a fresh instance for the same replay,
 * and invoke runs it at once with Unit.
 */
package norlavo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReplayStopCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final norlavo.NorlaVo replay;

    public ReplayStopCoroutine(norlavo.NorlaVo replay, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.replay = replay;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ReplayStopCoroutine(replay, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        return new ReplayStopCoroutine(replay, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(p1);
        replay.storage.closeCurrentFile();
        ViewListenerRegistry state = replay.replayState;
        // isAttached is written while holding the state object's monitor, so code reading it under
        // the same lock sees the change; the file is always closed before the flag clears.
        synchronized (state) {
            state.isAttached = false;
            return Unit.INSTANCE;
        }
    }
}
