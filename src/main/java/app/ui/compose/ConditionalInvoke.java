package app.ui.compose;

import Qd.U_2;

import app.serialization.TypedModelSet;

/**
 * Click handler that picks one of two actions from the loading flag captured at construction.
 */
public final class ConditionalInvoke implements ge.a {
    public final boolean $isLoading;
    public final int $position;
    public final ge.a $showPlaceholder;
    public final TypedModelSet $thread;
    public final ge.n_2 $viewThread;

    public ConditionalInvoke(boolean z, ge.n_2 function2, TypedModelSet typedModelSet, int i, ge.a callback) {
        this.$isLoading = z;
        this.$viewThread = function2;
        this.$thread = typedModelSet;
        this.$position = i;
        this.$showPlaceholder = callback;
    }

    @Override
    public final Object invoke() {
        // While loading, the thread and position are ignored and only the placeholder callback
        // runs.
        if (this.$isLoading) {
            this.$showPlaceholder.invoke();
        } else {
            this.$viewThread.invoke(this.$thread, Integer.valueOf(this.$position));
        }
        return U_2.a;
    }
}
