/*
 * Writes one string into DataStore MutablePreferences under the key from
 * getCustomKudosCategoriesKey. create binds a fresh instance to the preferences object, invoke
 * builds one and runs its body at once, and the body stores url and returns Unit.
 */
package app.continuation;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StoreUrlLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object collector;
    public final String url;

    public StoreUrlLambda(String str, Continuation continuation) {
        super(2, continuation);
        this.url = str;
    }

    /**
     * Copies url into a new instance and binds the given preferences to its collector, leaving
     * this instance unchanged.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        StoreUrlLambda storeUrlLambda = new StoreUrlLambda(this.url, continuation);
        storeUrlLambda.collector = obj;
        return storeUrlLambda;
    }

    /**
     * Runs the body directly and returns Unit; the body never suspends, so the write is done when
     * this returns.
     */
    public final Object invoke(Object obj, Object obj2) {
        ((StoreUrlLambda) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the passed result is a failure; invoke passes Unit, so the write always
        // follows.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.collector).set(SettingsRepository.Companion.getCustomKudosCategoriesKey(), this.url);
        return Unit.INSTANCE;
    }
}
