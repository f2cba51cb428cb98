/*
 * Coroutine that starts forwarding one WebSocket topic's messages into the news feed view model.
 * It builds a subscription key from owner id, target type value, alias and topic destination; if
 * the view model's observed-items map lacks that key, it attaches a forever observer to the topic
 * that pushes each WebSocketMessage into pendingActions, then records key and observer. That
 * shared map is what stops a second run from adding a duplicate observer.
 */
package app.feed2;

import app.websocket.TopicDestination;
import app.websocket.WebSocketTopicSubscription;

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum;
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage;

import java.util.LinkedHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ObserveTargetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $alias;
    public final NewsFeedViewModel $cache;
    public final String $ownerId;
    public final TopicDestination $settings;
    public final TargetTypeEnum $targetType;

    public ObserveTargetCoroutine(String str, String str2, TargetTypeEnum targetTypeEnum, TopicDestination topicDestination, NewsFeedViewModel newsFeedViewModel, Continuation continuation) {
        super(2, continuation);
        this.$alias = str;
        this.$ownerId = str2;
        this.$targetType = targetTypeEnum;
        this.$settings = topicDestination;
        this.$cache = newsFeedViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ObserveTargetCoroutine(this.$alias, this.$ownerId, this.$targetType, this.$settings, this.$cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ObserveTargetCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        final LinkedHashMap linkedHashMap = this.$cache.getObservedItems();
        // A null or blank alias skips subscribing entirely; the coroutine still finishes with
        // Unit.
        if (this.$alias != null && !StringsKt.isBlank(this.$alias)) {
            // The duplicate check depends on WebSocketTopicSubscription's equals and hashCode,
            // since it is the LinkedHashMap key.
            WebSocketTopicSubscription subcription = new WebSocketTopicSubscription(this.$ownerId, this.$targetType.getValue(), this.$alias, this.$settings);
            // Each subscription is observed only once
            if (!linkedHashMap.containsKey(subcription)) {
                // This lookup only runs once the key is known to be absent, so it yields null and
                // a new observer is created.
                androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) linkedHashMap.get(subcription);
                if (observer == null) {
                    final NewsFeedViewModel target = this.$cache;
                    observer = value -> {
                        target.getPendingActions().setValue((WebSocketMessage) value);
                    };
                }
                // observeForever ignores lifecycles, so the observer stays attached until removed,
                // and the map entry is the handle for removing it; LiveData requires this call on
                // the main thread.
                this.$cache.getWebSocketSubscriptionManager().observeTopic(subcription).observeForever(observer);
                // Put only after observeTopic returned, so a throw there leaves no entry and a
                // later run tries again.
                linkedHashMap.put(subcription, observer);
            }
        }
        return Unit.INSTANCE;
    }
}
