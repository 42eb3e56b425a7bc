package norlavo;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SendReplayMessageCoroutine extends in.m_2 implements Function2 {
    public final BinaryMessenger messenger;
    public final ByteBuffer buffer;

    public SendReplayMessageCoroutine(BinaryMessenger messenger, ByteBuffer buffer, gn.c_2 completion) {
        super(2, completion);
        this.messenger = messenger;
        this.buffer = buffer;
    }

    @Override
    public final gn.c_2 create(Object value, gn.c_2 completion) {
        return new SendReplayMessageCoroutine(messenger, buffer, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        oq.o0_2 receiver = (oq.o0_2) p1;
        gn.c_2 continuation = (gn.c_2) p2;
        return new SendReplayMessageCoroutine(messenger, buffer, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        hn.c_2.f();
        dn.s_2.b(p1);
        // The message goes out on a fixed channel name that the receiving side must listen on. No
        // reply callback is passed, so nothing is returned to this side.
        messenger.send("com.amplitude.norlavo", buffer);
        return Unit.INSTANCE;
    }
}
