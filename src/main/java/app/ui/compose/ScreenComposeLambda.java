/*
 * Acts as a Compose restart lambda for two composables chosen by variant:
 * EventScreens.HomeCommunitiesSection for variant 0 and ModuleLambda.form for variant 1. Both
 * constructors pack their arguments into one shared set of Object fields, and invoke casts each
 * field back to the type its variant stored, so the constructor mapping and the switch must be
 * edited together.
 */
package app.ui.compose;

import kotlin.Unit;

import app.event.ui.EventScreens;
import app.form.ui.ModuleLambda;
import app.model.response.DashboardOrderResponseItem;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

public final class ScreenComposeLambda implements kotlin.jvm.functions.Function2 {
    public final Object $content;
    public final Object $globalKeep;
    // 0: home communities section, 1: form
    public final int variant;
    public final Object $last;
    public final Object $items;
    public final Object $onRestore;
    public final Object $onDiscard;
    public final kotlin.Function $onLongPress;
    public final Object $onReplyTo;
    public final Object $onDelete;
    public final kotlin.jvm.functions.Function1 $onRetry;
    public final Object $onOpen;

    /**
     * Variant 0 stores the dashboard item in $content and the three StateFlows in $last, $items
     * and $globalKeep; its trailing int is not stored either.
     */
    public ScreenComposeLambda(DashboardOrderResponseItem dashboardOrderResponseItem, StateFlow stateFlow, StateFlow stateFlow2, kotlin.jvm.functions.Function0 callback, kotlin.jvm.functions.Function0 callback2, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function0 callback3, kotlin.jvm.functions.Function0 callback4, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 callback5, StateFlow stateFlow3, int i) {
        this.variant = 0;
        this.$content = dashboardOrderResponseItem;
        this.$last = stateFlow;
        this.$items = stateFlow2;
        this.$onRestore = callback;
        this.$onDiscard = callback2;
        // $onLongPress receives the Function2 here but a Function1 in variant 1, which is why the
        // field is typed as the common kotlin.Function and cast at each use.
        this.$onLongPress = function2;
        this.$onReplyTo = callback3;
        this.$onDelete = callback4;
        // $onRetry is the only callback field typed as Function1, so both variants pass it to
        // their target without a cast.
        this.$onRetry = function1;
        this.$onOpen = callback5;
        this.$globalKeep = stateFlow3;
    }

    public ScreenComposeLambda(String str, String str2, Boolean bool, String str4, String str5, List list, Boolean bool2, String str7, List list2, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, int i) {
        // Variant 1 holds form strings, flags and lists; $onRetry and $onLongPress carry the two
        // kotlin.jvm.functions.Function1 callbacks, and the trailing int is dropped.
        this.variant = 1;
        this.$content = str;
        this.$last = str2;
        this.$items = bool;
        this.$globalKeep = str4;
        this.$onRestore = str5;
        this.$onDiscard = list;
        this.$onReplyTo = bool2;
        this.$onDelete = str7;
        this.$onOpen = list2;
        this.$onRetry = function1;
        this.$onLongPress = function12;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The passed-in changed flags are not kept; only the forced-recompose bit is sent.
        switch (this.variant) {
            case 0:
                // Arguments go out in constructor order, so the eleven captured values line up
                // with HomeCommunitiesSection's parameters one for one.
                EventScreens.HomeCommunitiesSection((DashboardOrderResponseItem) this.$content, (StateFlow) this.$last, (StateFlow) this.$items, (kotlin.jvm.functions.Function0) this.$onRestore, (kotlin.jvm.functions.Function0) this.$onDiscard, (kotlin.jvm.functions.Function2) this.$onLongPress, (kotlin.jvm.functions.Function0) this.$onReplyTo, (kotlin.jvm.functions.Function0) this.$onDelete, this.$onRetry, (kotlin.jvm.functions.Function0) this.$onOpen, (StateFlow) this.$globalKeep, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                // The default branch serves variant 1; the lists in $onDiscard and $onOpen and
                // both Function1 callbacks go out in the same order the constructor took them.
                ModuleLambda.form((String) this.$content, (String) this.$last, (Boolean) this.$items, (String) this.$globalKeep, (String) this.$onRestore, (List) this.$onDiscard, (Boolean) this.$onReplyTo, (String) this.$onDelete, (List) this.$onOpen, this.$onRetry, (kotlin.jvm.functions.Function1) this.$onLongPress, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
