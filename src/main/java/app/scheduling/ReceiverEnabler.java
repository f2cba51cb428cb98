/*
 * Coroutine body that turns RescheduleReceiver on or off for the given context, taking the wanted
 * state as its Boolean argument. invoke builds a fresh instance through create, which copies the
 * context and stores the argument in enabled, then runs invokeSuspend on it; that body has no
 * suspension point, so it finishes in one step and returns Unit.
 */
package app.scheduling;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import androidx.work.impl.utils.PackageManagerHelper;

public final class ReceiverEnabler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public boolean enabled;

    public ReceiverEnabler(Context context, Continuation continuation) {
        // Arity 2 matches the Function2 shape: the Boolean argument plus the continuation.
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReceiverEnabler enabler = new ReceiverEnabler(this.context, continuation);
        enabler.enabled = ((Boolean) obj).booleanValue();
        return enabler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReceiverEnabler) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resume value carries a failure, before the receiver state is touched.
        ResultKt.throwOnFailure(obj);
        PackageManagerHelper.setComponentEnabled(this.context, RescheduleReceiver.class, this.enabled);
        return Unit.INSTANCE;
    }
}
