/*
 * Restart lambda that reruns ToggleHelper.enable or ToggleHelper.disable on the captured
 * HttpMethod, passing only the force-recompose bit as its changed flags.
 */
package app.ui.compose;

import kotlin.Unit;

import app.dashboard.HttpMethod;
import app.toggle.ToggleHelper;

public final class ToggleComposeLambda implements kotlin.jvm.functions.Function2 {
    // 0: enable, otherwise disable
    public final int variant;
    public final HttpMethod $refreshed;

    /**
     * The middle int is not stored, so an instance's behaviour depends only on the HttpMethod and
     * the variant taken from i2.
     */
    public ToggleComposeLambda(HttpMethod httpMethod, int i, int i2) {
        this.variant = i2;
        this.$refreshed = httpMethod;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.variant) {
            case 0:
                ToggleHelper.enable(this.$refreshed, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                ToggleHelper.disable(this.$refreshed, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
