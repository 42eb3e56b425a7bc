/*
 * Coroutine body that sends one ByteBuffer to the Flutter side over a BinaryMessenger on a fixed
 * channel name. create and invoke each build a fresh instance with the same messenger and buffer,
 * and invoke runs it at once with Unit as the resumed value.
 */
package norlavo;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SendReplayMessageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final BinaryMessenger messenger;
    public final ByteBuffer buffer;

    public SendReplayMessageCoroutine(BinaryMessenger messenger, ByteBuffer buffer, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.messenger = messenger;
        this.buffer = buffer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SendReplayMessageCoroutine(messenger, buffer, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        return new SendReplayMessageCoroutine(messenger, buffer, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(p1);
        // The two-argument send passes no reply callback, so the body does not wait for an answer
        // and returns Unit right after.
        messenger.send("com.amplitude.norlavo", buffer);
        return Unit.INSTANCE;
    }
}
