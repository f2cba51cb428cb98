/*
 * Restart lambda that reruns MessageAction.FavoriteLinkItem with nine captured arguments and the
 * Compose flags, letting the runtime redraw the item with unchanged inputs.
 */
package app.ui.compose;

import kotlin.Unit;

import app.camera.WebUrlResolver;
import app.dashboard.SectionUiState;
import app.reactions.MessageAction;
import app.serialization.TypedModelSet;

public final class SectionComposeLambda implements kotlin.jvm.functions.Function2 {
    public final WebUrlResolver $$dirty;
    public final int $$dirty1;
    public final int $compact;
    public final kotlin.jvm.functions.Function2 $content$inlined;
    public final boolean $enabled;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final kotlin.jvm.functions.Function0 $trailingContent$inlined;
    public final SectionUiState $uiState$inlined;
    public final boolean $visible$inlined;
    public final TypedModelSet $widget$inlined;

    /**
     * Stores every argument unchanged; the parameter order is the order FavoriteLinkItem receives
     * them in invoke, with the trailing int kept aside as the flag word.
     */
    public SectionComposeLambda(TypedModelSet typedModelSet, int i, kotlin.jvm.functions.Function0 callback, WebUrlResolver webUrlResolver, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function0 callback2, boolean z, SectionUiState sectionUiState, boolean z2, int i2) {
        this.$widget$inlined = typedModelSet;
        this.$$dirty1 = i;
        this.$onClick = callback;
        this.$$dirty = webUrlResolver;
        this.$content$inlined = function2;
        this.$trailingContent$inlined = callback2;
        this.$enabled = z;
        this.$uiState$inlined = sectionUiState;
        this.$visible$inlined = z2;
        this.$compact = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // $compact is or-ed with 1 before updateChangedFlags, so a value of 4 is sent as
        // updateChangedFlags(5); $$dirty1 is forwarded unchanged as the second argument.
        MessageAction.FavoriteLinkItem(this.$widget$inlined, this.$$dirty1, this.$onClick, this.$$dirty, this.$content$inlined, this.$trailingContent$inlined, this.$enabled, this.$uiState$inlined, this.$visible$inlined, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$compact | 1));
        return Unit.INSTANCE;
    }
}
