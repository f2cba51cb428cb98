/*
 * Writes one string into DataStore MutablePreferences under the key from getCsrfTokenKey. create
 * binds a fresh instance to the preferences object, invoke builds one and runs its body at once,
 * and the body stores title and returns Unit.
 */
package app.continuation;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StoreTitleLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object collector;
    public final String title;

    public StoreTitleLambda(String str, Continuation continuation) {
        super(2, continuation);
        this.title = str;
    }

    /**
     * Copies title into a new instance and binds the given preferences to its collector, leaving
     * this instance unchanged.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        StoreTitleLambda storeTitleLambda = new StoreTitleLambda(this.title, continuation);
        storeTitleLambda.collector = obj;
        return storeTitleLambda;
    }

    /**
     * Runs the body directly and returns Unit; the body never suspends, so the whole write happens
     * inside this call.
     */
    public final Object invoke(Object obj, Object obj2) {
        ((StoreTitleLambda) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the passed result is a failure; invoke passes Unit, so the write always
        // follows.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.collector).set(SettingsRepository.Companion.getCsrfTokenKey(), this.title);
        return Unit.INSTANCE;
    }
}
