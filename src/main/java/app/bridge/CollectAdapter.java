/*
 * Replays one of two composable calls on ImageCache for Compose recomposition, chosen by kind.
 * Each constructor fixes kind and stores its arguments; invoke casts source to the type that
 * constructor stored, calls ImageCache.g or ImageCache.e with the captured values and the given
 * Composer, and returns Unit.
 */
package app.bridge;

import app.ui.ImageCache;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.data.LaunchpadCategoryEntity;

import kotlinx.coroutines.flow.StateFlow;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.viewmodel.LaunchpadViewModel;

public final class CollectAdapter implements Function2 {
    // 0: state flow variant, 1: category variant
    public final int kind;
    /**
     * Holds a StateFlow when kind is 0 and a LaunchpadCategoryEntity when kind is 1; the casts in
     * invoke rely on this pairing.
     */
    public final Object source;
    public final ge.a callback;
    public final Function2 content;
    public final ge.a otherCallback;
    public final LaunchpadViewModel viewModel;

    /**
     * Sets kind to 0; the trailing int argument is not stored.
     */
    public CollectAdapter(LaunchpadViewModel launchpadViewModel, ge.a callback, StateFlow stateFlow, Function2 function2, ge.a otherCallback, int i) {
        this.kind = 0;
        this.viewModel = launchpadViewModel;
        this.callback = callback;
        this.source = stateFlow;
        this.content = function2;
        this.otherCallback = otherCallback;
    }

    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 takes the category branch.
        switch (this.kind) {
            case 0:
                StateFlow stateFlow = (StateFlow) this.source;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Passes fixed flags, 7 here and 1 in the other branch, rather than flags taken
                // from the caller.
                int composableKey = RecomposeScopeImplKt.updateChangedFlags(7);
                ImageCache.g(this.viewModel, this.callback, stateFlow, this.content, this.otherCallback, composer, composableKey);
                break;
            default:
                LaunchpadCategoryEntity launchpadCategoryEntity = (LaunchpadCategoryEntity) this.source;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int composableKey2 = RecomposeScopeImplKt.updateChangedFlags(1);
                ImageCache.e(launchpadCategoryEntity, this.callback, this.content, this.otherCallback, this.viewModel, composer2, composableKey2);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets kind to 1 and, like the other constructor, keeps none of its int argument.
     */
    public CollectAdapter(LaunchpadCategoryEntity launchpadCategoryEntity, ge.a callback, Function2 function2, ge.a otherCallback, LaunchpadViewModel launchpadViewModel, int i) {
        this.kind = 1;
        this.source = launchpadCategoryEntity;
        this.callback = callback;
        this.content = function2;
        this.otherCallback = otherCallback;
        this.viewModel = launchpadViewModel;
    }
}
