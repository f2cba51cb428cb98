/*
 * Coroutine that resolves three string resources through the view model and publishes them
 * together as one PodcastUiModel on its state LiveData, replacing whatever state that LiveData
 * held before.
 */
package app.feed2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that publishes the listen button's three texts (listen, loading, pause) into the view model's state in one update.
 */
public final class PostTitlesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsViewModel $viewModel;

    public PostTitlesCoroutine(NewsViewModel newsViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = newsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PostTitlesCoroutine(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PostTitlesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // LiveData.setValue requires the main thread, so this coroutine must run on a main-thread
        // dispatcher; all three strings are resolved before the single update, so observers never
        // see a partial set.
        androidx.lifecycle.MutableLiveData liveData = this.$viewModel.getStateLiveData();
        NewsViewModel newsViewModel = this.$viewModel;
        // The listen button's texts from string resources
        liveData.setValue(new PodcastUiModel(newsViewModel.formatStringRes(2131951695), newsViewModel.formatStringRes(2131951696), newsViewModel.formatStringRes(2131951697)));
        return Unit.INSTANCE;
    }
}
