package norlavo.capture;

import io.flutter.plugin.common.BinaryMessenger;

import cq.o0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import rm.s_2;
import wm.m_2;

public final class RegisterMessageHandler extends m_2 implements Function2<o0_2, um.c_2, Object> {

    public final BinaryMessenger messenger;

    public final BinaryMessenger.BinaryMessageHandler handler;

    public RegisterMessageHandler(BinaryMessenger messenger, BinaryMessenger.BinaryMessageHandler bmh, um.c_2 completion) {
        super(2, completion);
        this.messenger = messenger;
        this.handler = bmh;
    }

    @Override
    public final um.c_2 create(Object obj, um.c_2 completion) {
        // Each run gets a fresh instance sharing the same messenger and handler.
        return new RegisterMessageHandler(this.messenger, this.handler, completion);
    }

    @Override
    public final Object invoke(o0_2 scope, um.c_2 completion) {
        return ((RegisterMessageHandler) create(scope, completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        vm.c_2.f();
        s_2.b(obj);
        // Flutter keeps one handler per channel name, so this replaces any handler already
        // registered under this fixed name. A null handler would unregister it.
        this.messenger.setMessageHandler("com.amplitude.norlavo", this.handler);
        return Unit.a;
    }
}
