package norlavo;

import com.amplitude.android.sessionreplay.config.MaskLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * This coroutine body sends the given mask level as a config command to every registered session
 * scope.
 */
public final class MaskLevelConfigUpdate extends in.m_2 implements Function2 {
    public final MaskLevelEventStore owner;
    public final MaskLevel maskLevel;

    public MaskLevelConfigUpdate(MaskLevelEventStore owner, MaskLevel maskLevel, gn.c_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.maskLevel = maskLevel;
    }

    @Override
    public final gn.c_2 create(Object value, gn.c_2 completion) {
        return new MaskLevelConfigUpdate(owner, maskLevel, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        oq.o0_2 receiver = (oq.o0_2) p1;
        gn.c_2 continuation = (gn.c_2) p2;
        // Each invoke builds a fresh instance, so repeated runs share only the captured owner and
        // level.
        return new MaskLevelConfigUpdate(owner, maskLevel, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        hn.c_2.f();
        dn.s_2.b(p1);
        // Scopes whose bridge has no messenger are skipped and receive nothing. The command JSON
        // is rebuilt for each scope, with the same mask level and a null third argument.
        Iterable scopes = owner.sessionScopes.values();
        MaskLevel maskLevel = this.maskLevel;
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
