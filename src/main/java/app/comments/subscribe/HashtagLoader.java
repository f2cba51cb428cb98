/*
 * Loads search results for the text of a selected item's reaction, as a coroutine body that
 * finishes without suspending. The reaction content is tokenized, and the tokens go to the view
 * model's search engine. The list it returns becomes the coroutine's result.
 */
package app.comments.subscribe;

import app.camera.ViewUtils;
import app.data.ItemUpdateResult;
import app.data.ReactionUpdate;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class HashtagLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ItemUpdateResult state;
    public final TimelineDetailsViewModel viewModel;

    public HashtagLoader(ItemUpdateResult state, TimelineDetailsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HashtagLoader(this.state, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the subscription lambdas, this passes the body's return value, the result list,
        // back to the caller.
        return ((HashtagLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);

        ItemUpdateResult state = this.state;
        ReactionUpdate reaction;
        String content;
        // A missing state, reaction or content each fall back to an empty string, so tokenize
        // never receives null.
        if (state == null || (reaction = state.item.reaction) == null || (content = reaction.content) == null) {
            content = "";
        }
        ArrayList tokens = ViewUtils.tokenize(content);

        List list;
        List search = viewModel.searchEngine.search(tokens);

        // A null search result becomes an empty list, so callers always get a list.
        if (search == null) {
            list = CollectionsKt.emptyList();
        } else {
            list = search;
        }
        return list;
    }
}
