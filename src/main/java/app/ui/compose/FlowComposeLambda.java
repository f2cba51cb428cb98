/*
 * Serves as a Compose restart lambda for two different composables, picked by variant: variant 0
 * reruns CursorUtils.collectFlow with dashboard state flows and callbacks, variant 1 reruns
 * q5.s_2.a. Each constructor fills the same Object and Function fields with its own argument
 * types, and invoke casts them back per variant, so what a field holds depends on which
 * constructor built the instance.
 */
package app.ui.compose;

import kotlin.Unit;

import app.cursor.CursorUtils;
import app.model.response.DashboardOrderResponseItem;

import kotlinx.coroutines.flow.StateFlow;

public final class FlowComposeLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final int $$default;
    public final Object $content;
    public final Object $flow;
    public final Object $modifier;
    public final kotlin.Function $onClick;
    public final kotlin.Function $onLongClick;
    public final Object $tail;
    public final Object $userId;
    // 0: flow collecting section, 1: image content
    public final int variant;

    /**
     * Builds variant 0: $content holds the dashboard item, $tail the second StateFlow, and
     * $modifier and $userId hold the two Function2 callbacks, matching the cast order in case 0.
     */
    public FlowComposeLambda(StateFlow stateFlow, DashboardOrderResponseItem dashboardOrderResponseItem, StateFlow stateFlow2, kotlin.jvm.functions.Function0 callback, kotlin.jvm.functions.Function0 callback2, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function2 function22, int i, int i2) {
        this.variant = 0;
        this.$flow = stateFlow;
        this.$content = dashboardOrderResponseItem;
        this.$tail = stateFlow2;
        this.$onClick = callback;
        this.$onLongClick = callback2;
        this.$modifier = function2;
        this.$userId = function22;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * Builds variant 1, storing the String in $tail and the Modifier in $content; changing either
     * constructor's field mapping means changing the matching casts in invoke, or the casts throw
     * ClassCastException.
     */
    public FlowComposeLambda(q5.m_2 itemUpdateAdapter, String str, androidx.compose.ui.Modifier scopedComponent, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, Y0.e_2 contentSlot, v1.j_2 observeAppLanguageFlow, int i, int i2) {
        this.variant = 1;
        this.$flow = itemUpdateAdapter;
        this.$tail = str;
        this.$content = scopedComponent;
        this.$onClick = function1;
        this.$onLongClick = function12;
        this.$modifier = contentSlot;
        this.$userId = observeAppLanguageFlow;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.variant) {
            case 0:
                CursorUtils.collectFlow((StateFlow) this.$flow, (DashboardOrderResponseItem) this.$content, (StateFlow) this.$tail, (kotlin.jvm.functions.Function0) this.$onClick, (kotlin.jvm.functions.Function0) this.$onLongClick, (kotlin.jvm.functions.Function2) this.$modifier, (kotlin.jvm.functions.Function2) this.$userId, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                break;
            default:
                // Unlike case 0, which passes $$default unchanged, this call also runs $$default
                // through updateChangedFlags as a second flag word.
                q5.s_2.a((q5.m_2) this.$flow, (String) this.$tail, (androidx.compose.ui.Modifier) this.$content, (kotlin.jvm.functions.Function1) this.$onClick, (kotlin.jvm.functions.Function1) this.$onLongClick, (Y0.e_2) this.$modifier, (v1.j_2) this.$userId, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$default));
                break;
        }
        return Unit.INSTANCE;
    }
}
