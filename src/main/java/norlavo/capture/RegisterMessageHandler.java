/*
 * Coroutine body that installs a Flutter binary message handler on a fixed channel name. create
 * builds a fresh instance with the same messenger and handler, and invoke creates one and runs it.
 * invokeSuspend registers the handler without suspending and returns Unit, so the registration
 * happens on whatever dispatcher runs the coroutine.
 */
package norlavo.capture;

import io.flutter.plugin.common.BinaryMessenger;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RegisterMessageHandler extends SuspendLambda implements Function2<CoroutineScope, kotlin.coroutines.Continuation, Object> {

    public final BinaryMessenger messenger;

    public final BinaryMessenger.BinaryMessageHandler handler;

    public RegisterMessageHandler(BinaryMessenger messenger, BinaryMessenger.BinaryMessageHandler bmh, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.messenger = messenger;
        this.handler = bmh;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new RegisterMessageHandler(this.messenger, this.handler, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, kotlin.coroutines.Continuation completion) {
        return ((RegisterMessageHandler) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure passed in on resume is rethrown before the messenger is touched.
        ResultKt.throwOnFailure(obj);
        // Flutter keeps one handler per channel name, so this replaces any handler set earlier
        // under the same name.
        this.messenger.setMessageHandler("com.amplitude.norlavo", this.handler);
        return Unit.INSTANCE;
    }
}
