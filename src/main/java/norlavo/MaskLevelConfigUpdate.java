/*
 * Coroutine body that pushes one mask level to every session's Flutter bridge. create and invoke
 * each build a fresh instance bound to the same owner and mask level, and invoke runs it at once
 * with Unit as the resumed value.
 */
package norlavo;

import norlavo.config.MaskLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MaskLevelConfigUpdate extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MaskLevelEventStore owner;
    public final MaskLevel maskLevel;

    public MaskLevelConfigUpdate(MaskLevelEventStore owner, MaskLevel maskLevel, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.maskLevel = maskLevel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new MaskLevelConfigUpdate(owner, maskLevel, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        return new MaskLevelConfigUpdate(owner, maskLevel, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed value is rethrown here; the body never suspends, so it finishes in one
        // pass and returns Unit.
        kotlin.ResultKt.throwOnFailure(p1);
        // Walks the values of the owner's session map: each bridge that has a messenger gets a
        // "config" command JSON carrying maskLevel, and bridges without one are skipped.
        Iterable scopes = owner.getSessionStates().values();
        for (Object element : scopes) {
            SessionScope scope = (SessionScope) element;
            FlutterNorlaVoBridge bridge = scope.bridge;
            if (bridge.messenger != null) {
                bridge.sendMessage(CommandJsonBuilder.buildCommandJson("config", maskLevel, null));
            }
        }
        return Unit.INSTANCE;
    }
}
