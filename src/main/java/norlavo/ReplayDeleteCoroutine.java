package norlavo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReplayDeleteCoroutine extends in.m_2 implements Function2 {
    public final com.amplitude.android.sessionreplay.a_2 replay;
    public final String sessionId;

    public ReplayDeleteCoroutine(com.amplitude.android.sessionreplay.a_2 replay, String sessionId, gn.c_2 completion) {
        super(2, completion);
        this.replay = replay;
        this.sessionId = sessionId;
    }

    @Override
    public final gn.c_2 create(Object value, gn.c_2 completion) {
        return new ReplayDeleteCoroutine(replay, sessionId, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        oq.o0_2 receiver = (oq.o0_2) p1;
        gn.c_2 continuation = (gn.c_2) p2;
        // A new instance is created per invoke, reusing the captured replay and sessionId with the
        // fresh continuation.
        return new ReplayDeleteCoroutine(replay, sessionId, continuation).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * This is a one-shot body with no result. The sessionId is passed unchanged to storage for the
     * captured replay.
     */
    @Override
    public final Object invokeSuspend(Object p1) {
        hn.c_2.f();
        dn.s_2.b(p1);
        replay.storage.d(sessionId);
        return Unit.INSTANCE;
    }
}
