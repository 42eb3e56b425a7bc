package norlavo.capture;

import cq.o0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import rm.s_2;
import wm.m_2;

public final class SendDataAction extends m_2 implements Function2<o0_2, um.c_2, Object> {

    public final ReplayUploader owner;

    public final String event;

    public SendDataAction(ReplayUploader owner, String str, um.c_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.event = str;
    }

    @Override
    public final um.c_2 create(Object obj, um.c_2 completion) {
        return new SendDataAction(this.owner, this.event, completion);
    }

    @Override
    public final Object invoke(o0_2 scope, um.c_2 completion) {
        return ((SendDataAction) create(scope, completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        vm.c_2.f();
        s_2.b(obj);
        // Reads uploaderImpl when the action runs, not at construction, so the current
        // implementation receives the event.
        ReplayUploaderImpl replayUploaderImpl = this.owner.uploaderImpl;
        String str = this.event;
        replayUploaderImpl.trackEvent(str);
        return Unit.a;
    }
}
