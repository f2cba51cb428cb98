/*
 * Writes one boolean into DataStore MutablePreferences under the key from getApiContextKey. create
 * makes a fresh instance bound to the preferences object, invoke builds one and runs its body at
 * once, and the body stores the flag and returns Unit.
 */
package app.continuation;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.Boxing;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StoreFlagLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object collector;
    public final boolean flag;

    public StoreFlagLambda(boolean z, Continuation continuation) {
        super(2, continuation);
        this.flag = z;
    }

    /**
     * Copies flag into a new instance and binds the given preferences to its collector, leaving
     * this instance unchanged.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        StoreFlagLambda storeFlagLambda = new StoreFlagLambda(this.flag, continuation);
        storeFlagLambda.collector = obj;
        return storeFlagLambda;
    }

    /**
     * Runs the body directly and returns Unit; the body never suspends, so the whole write
     * finishes inside this call.
     */
    public final Object invoke(Object obj, Object obj2) {
        ((StoreFlagLambda) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the passed result is a failure; invoke passes Unit, so the write always
        // follows.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.collector).set(SettingsRepository.Companion.getApiContextKey(), Boxing.boxBoolean(this.flag));
        return Unit.INSTANCE;
    }
}
