package norlavo.capture;

import java.util.Iterator;
import java.util.Map;

import cq.o0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import rm.s_2;
import wm.m_2;

public final class FlushSessionsAction extends m_2 implements Function2<o0_2, um.c_2, Object> {

    public final NorlaVoManager manager;

    public FlushSessionsAction(NorlaVoManager manager, um.c_2 c) {
        super(2, c);
        this.manager = manager;
    }

    @Override
    public final um.c_2 create(Object obj, um.c_2 completion) {
        // Each run gets a fresh instance bound to the same manager.
        return new FlushSessionsAction(this.manager, completion);
    }

    @Override
    public final Object invoke(o0_2 scope, um.c_2 completion) {
        return ((FlushSessionsAction) create(scope, completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        vm.c_2.f();
        s_2.b(obj);
        Iterator it =
                this.manager.recorders.entrySet().iterator();
        // Each recorder is stopped before its entry is removed. Removing through the iterator
        // keeps the loop valid. An empty map does nothing.
        while (it.hasNext()) {
            ((BaseEventRecorder) ((Map.Entry) it.next()).getValue()).stop();
            it.remove();
        }
        return Unit.a;
    }
}
