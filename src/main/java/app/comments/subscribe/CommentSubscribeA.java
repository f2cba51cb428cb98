/*
 * Registers the view model for websocket updates about one timeline item, as a coroutine body with
 * no suspension point. Nothing happens unless the item's comment subscription token is non-null
 * and not blank. The topic key joins the item's real target id, no target type, the token and the
 * TIMELINE_POLL kind. The view model's subscriptions map keeps each key with its observer, and
 * that entry is what makes later runs skip a key that is already observed.
 */
package app.comments.subscribe;

import app.data.TimelineItem;
import app.websocket.TopicKind;
import app.websocket.WebSocketTopicSubscription;

import androidx.lifecycle.Observer;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class CommentSubscribeA extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TimelineItem target;
    public final TimelineDetailsViewModel viewModel;

    public CommentSubscribeA(Continuation continuation, TimelineItem target, TimelineDetailsViewModel viewModel) {
        super(2, continuation);
        this.target = target;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CommentSubscribeA(continuation, this.target, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts a fresh copy of the lambda and runs its body at once; Unit is returned whatever
        // the body did.
        CommentSubscribeA a = (CommentSubscribeA) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        a.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        TimelineItem target = this.target;
        String commentSubscriptionToken = target.getCommentSubscriptionToken();
        Unit unit = Unit.INSTANCE;
        if (commentSubscriptionToken != null && !StringsKt.isBlank(commentSubscriptionToken)) {
            WebSocketTopicSubscription key = new WebSocketTopicSubscription(target.getRealTargetId(), null, target.getCommentSubscriptionToken(), TopicKind.TIMELINE_POLL);
            TimelineDetailsViewModel viewModel = this.viewModel;
            LinkedHashMap map = viewModel.subscriptions;
            // Observe each topic only once
            if (!map.containsKey(key)) {
                // The key was just found absent, so this get yields null and a new EventDatabase
                // with selector 0 is used.
                Observer observer = (Observer) map.get(key);
                Observer observer2 = observer;
                if (observer == null) {
                    observer2 = new EventDatabase(viewModel, 0);
                }

                // Registration comes before the map entry is written, so if the hub call throws,
                // the key stays unrecorded and a later run tries it again.
                viewModel.subscriptionHub.get(key).observeForever(observer2);
                map.put(key, observer2);
            }
        }
        return unit;
    }
}
