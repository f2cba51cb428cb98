/*
 * Coroutine wrapper that runs a stored no-argument callback once each time it is invoked, ignoring
 * the CoroutineScope passed in.
 */
package app.feed2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RunActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public RunActionCoroutine(Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.$action = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance sharing the same callback, so repeated launches run the
        // callback repeatedly.
        return new RunActionCoroutine(this.$action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RunActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // The callback's return value is discarded, and anything it throws escapes invokeSuspend
        // and fails the coroutine.
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
