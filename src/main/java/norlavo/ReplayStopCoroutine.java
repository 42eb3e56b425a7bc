package norlavo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReplayStopCoroutine extends in.m_2 implements Function2 {
    public final com.amplitude.android.sessionreplay.a_2 replay;

    public ReplayStopCoroutine(com.amplitude.android.sessionreplay.a_2 replay, gn.c_2 completion) {
        super(2, completion);
        this.replay = replay;
    }

    @Override
    public final gn.c_2 create(Object value, gn.c_2 completion) {
        return new ReplayStopCoroutine(replay, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        oq.o0_2 receiver = (oq.o0_2) p1;
        gn.c_2 continuation = (gn.c_2) p2;
        return new ReplayStopCoroutine(replay, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        hn.c_2.f();
        dn.s_2.b(p1);
        // Storage is handled before the state lock is taken, so that call runs outside the
        // monitor.
        replay.storage.h();
        ViewListenerRegistry state = replay.replayState;
        com.amplitude.android.sessionreplay.a_2 norlaVo = replay;
        // isAttached is written while holding the state monitor, so code synchronizing on the same
        // object sees it cleared. The lock is released on return.
        synchronized (state) {
            norlaVo.replayState.isAttached = false;
            return Unit.INSTANCE;
        }
    }
}
