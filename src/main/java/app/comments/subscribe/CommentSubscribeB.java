/*
 * Registers the view model for websocket updates about one timeline item's comments, in the same
 * way as the poll variant but with a different key and observer. The key carries the item's real
 * target id, the TIMELINE_ITEM target type value, the comment subscription token and the
 * TIMELINE_ITEM topic kind. A null or blank token skips everything. The subscriptions map is
 * shared with the poll variant, and an entry made here stops this exact key from being registered
 * twice, judged by WebSocketTopicSubscription's equals and hashCode.
 */
package app.comments.subscribe;

import app.data.TimelineItem;
import app.websocket.TopicKind;
import app.websocket.WebSocketTopicSubscription;

import androidx.lifecycle.Observer;

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class CommentSubscribeB extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TimelineItem target;
    public final TimelineDetailsViewModel viewModel;

    public CommentSubscribeB(Continuation continuation, TimelineItem target, TimelineDetailsViewModel viewModel) {
        super(2, continuation);
        this.target = target;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CommentSubscribeB(continuation, this.target, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CommentSubscribeB b = (CommentSubscribeB) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        b.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        TimelineItem target = this.target;
        String commentSubscriptionToken = target.getCommentSubscriptionToken();
        Unit unit = Unit.INSTANCE;
        // isBlank treats an empty or whitespace-only token, such as "  ", as missing, so no key is
        // built.
        if (commentSubscriptionToken != null && !StringsKt.isBlank(commentSubscriptionToken)) {
            WebSocketTopicSubscription key = new WebSocketTopicSubscription(target.getRealTargetId(), TargetTypeEnum.TIMELINE_ITEM.getValue(), target.getCommentSubscriptionToken(), TopicKind.TIMELINE_ITEM);
            TimelineDetailsViewModel viewModel = this.viewModel;
            LinkedHashMap map = viewModel.subscriptions;
            // Observe each topic only once
            if (!map.containsKey(key)) {
                Observer observer = (Observer) map.get(key);
                Observer observer2 = observer;
                if (observer == null) {
                    // Selector 1 sets this observer apart from the one made for poll topics, which
                    // passes 0.
                    observer2 = new EventDatabase(viewModel, 1);
                }

                viewModel.subscriptionHub.get(key).observeForever(observer2);
                // The map entry written after registration is what the containsKey check above
                // reads on the next run.
                map.put(key, observer2);
            }
        }
        return unit;
    }
}
