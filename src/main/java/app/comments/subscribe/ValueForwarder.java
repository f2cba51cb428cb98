/*
 * Asks the repository to refresh the currently selected timeline item at a given position, as a
 * coroutine body that never suspends. It reads the latest value of the view model's selected item
 * flow at the moment it runs, not when it was created.
 */
package app.comments.subscribe;

import app.data.ItemUpdateResult;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ValueForwarder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TimelineDetailsViewModel viewModel;
    public final int position;

    public ValueForwarder(TimelineDetailsViewModel viewModel, int position, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.position = position;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValueForwarder(this.viewModel, this.position, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ValueForwarder forwarder = (ValueForwarder) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        forwarder.invokeSuspend(unit);
        // The refresh is started and Unit is returned; nothing from the repository call reaches
        // the caller.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);

        ItemUpdateResult itemUpdateResult = (ItemUpdateResult) viewModel.selectedItemFlow.getValue();
        // With no selected item, the refresh is skipped and the coroutine ends quietly.
        if (itemUpdateResult != null) {
            viewModel.repository.refresh(position, itemUpdateResult.item.targetId);
        }
        return Unit.INSTANCE;
    }
}
