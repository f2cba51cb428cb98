/*
 * Replays a composable call for Compose recomposition. The constructor captures six arguments and
 * a changed-flags int; invoke, given a Composer and an int, passes the captured values back to
 * ImageCache.f with that Composer and updated flags, then returns Unit. No field is ever
 * reassigned, so one instance can be invoked any number of times with the same captured values.
 */
package app.bridge;

import app.camera.WebUrlResolver;

import app.ui.ImageCache;

import kotlin.Unit;

import app.serialization.TypedModelSet;

import kotlin.jvm.functions.Function2;

import app.viewmodel.LaunchpadViewModel;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionAdapter implements Function2 {

    public final TypedModelSet modelSet;

    public final String text;

    public final ge.a callback;

    public final Function2 content;

    public final WebUrlResolver urlResolver;

    public final LaunchpadViewModel viewModel;

    /**
     * Changed-flags bits from the original call; invoke sets their lowest bit before updating
     * them.
     */
    public final int changed;

    public ActionAdapter(TypedModelSet typedModelSet, String str, ge.a callback, Function2 function2, WebUrlResolver webUrlResolver, LaunchpadViewModel launchpadViewModel, int i) {
        this.modelSet = typedModelSet;
        this.text = str;
        this.callback = callback;
        this.content = function2;
        this.urlResolver = webUrlResolver;
        this.viewModel = launchpadViewModel;
        this.changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        TypedModelSet typedModelSet = this.modelSet;
        String str = this.text;
        ge.a callback = this.callback;
        Function2 function2 = this.content;
        WebUrlResolver webUrlResolver = this.urlResolver;
        LaunchpadViewModel launchpadViewModel = this.viewModel;
        // For example, a stored value of 6 becomes 7 here before updateChangedFlags runs.
        int composableKey = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ImageCache.f(typedModelSet, str, callback, function2, webUrlResolver, launchpadViewModel, composer, composableKey);
        return Unit.INSTANCE;
    }
}
