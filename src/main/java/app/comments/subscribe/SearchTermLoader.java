/*
 * Loads search results from the author fields of a selected item's reaction and of its relevant
 * share's data, as a coroutine body that completes without suspending. Both authors are read from
 * the item update state, joined with one space, tokenized and handed to the view model's search
 * engine. The list the engine returns becomes the coroutine's result.
 */
package app.comments.subscribe;

import app.camera.ViewUtils;
import app.data.ItemUpdateResult;
import app.data.ReactionUpdate;

import com.quaranix.messenger.android.io.model.receive.RelevantShareResponse;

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

public final class SearchTermLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ItemUpdateResult state;
    public final TimelineDetailsViewModel viewModel;

    public SearchTermLoader(ItemUpdateResult state, TimelineDetailsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchTermLoader(this.state, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Returns the list produced by invokeSuspend rather than Unit.
        return ((SearchTermLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);

        ItemUpdateResult state = this.state;

        ReactionUpdate reaction;
        String reactionAuthor;
        // The reaction author is null when state or its reaction is missing; state.item itself is
        // read without a check.
        if (state != null && (reaction = state.item.reaction) != null) {
            reactionAuthor = reaction.author;
        } else {
            reactionAuthor = null;
        }
        RelevantShareResponse relevantShare;
        ReactionUpdate reactionUpdate;
        String relevantShareAuthor;
        // The second author comes from the relevant share's data, which needs both the share and
        // its data to be present.
        if (state != null && (relevantShare = state.item.relevantShare) != null && (reactionUpdate = relevantShare.getData()) != null) {
            relevantShareAuthor = reactionUpdate.author;
        } else {
            relevantShareAuthor = null;
        }
        // Null authors are concatenated as empty text, e.g. only a reaction by "ann" gives
        // "ann " to tokenize.
        ArrayList tokens = ViewUtils.tokenize((reactionAuthor != null ? reactionAuthor : "") + " " + (relevantShareAuthor != null ? relevantShareAuthor : ""));

        List list;
        // When both authors are missing, the text is a single space; whatever tokens that yields
        // still go to search, and a null answer becomes an empty list.
        List search = viewModel.searchEngine.search(tokens);

        if (search == null) {
            list = CollectionsKt.emptyList();
        } else {
            list = search;
        }
        return list;
    }
}
