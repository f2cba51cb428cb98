/*
 * Builds a no-argument click action that either shows a placeholder while loading or opens the
 * captured LaunchpadLink at its position through the two-argument callback.
 */
package app.ui.compose;

import kotlin.Unit;

import app.content.LaunchpadLink;

public final class ConditionalInvoke implements kotlin.jvm.functions.Function0 {
    public final boolean $isLoading;
    public final int $position;
    public final kotlin.jvm.functions.Function0 $showPlaceholder;
    public final LaunchpadLink $thread;
    public final kotlin.jvm.functions.Function2 $viewThread;

    public ConditionalInvoke(boolean z, kotlin.jvm.functions.Function2 function2, LaunchpadLink typedModelSet, int i, kotlin.jvm.functions.Function0 callback) {
        this.$isLoading = z;
        this.$viewThread = function2;
        this.$thread = typedModelSet;
        this.$position = i;
        this.$showPlaceholder = callback;
    }

    @Override
    public final Object invoke() {
        // The loading flag is final and fixed at construction, so a later change in loading state
        // needs a new instance to take effect.
        if (this.$isLoading) {
            this.$showPlaceholder.invoke();
        } else {
            this.$viewThread.invoke(this.$thread, Integer.valueOf(this.$position));
        }
        return Unit.INSTANCE;
    }
}
