/*
 * Writes a string set into DataStore MutablePreferences under the key from getCookiesKey. create
 * binds a fresh instance to the preferences object, invoke builds one and runs its body at once,
 * and the body converts items to a set, stores it, and returns Unit.
 */
package app.continuation;

import java.util.List;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StoreSetLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object collector;
    public final List<String> items;

    public StoreSetLambda(List<String> list, Continuation continuation) {
        super(2, continuation);
        this.items = list;
    }

    /**
     * Shares the same items list with the new instance and binds the given preferences to its
     * collector.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        StoreSetLambda storeSetLambda = new StoreSetLambda(this.items, continuation);
        storeSetLambda.collector = obj;
        return storeSetLambda;
    }

    /**
     * Runs the body directly and returns Unit; the body never suspends, so the write is done when
     * this returns.
     */
    public final Object invoke(Object obj, Object obj2) {
        ((StoreSetLambda) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed result; otherwise the list is stored as a set, so duplicates collapse:
        // ["a", "b", "a"] is stored as {"a", "b"}.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.collector).set(SettingsRepository.Companion.getCookiesKey(), CollectionsKt.toSet(this.items));
        return Unit.INSTANCE;
    }
}
