/*
 * Holds the modifier, content lambda and Compose flag words so that a composition restart can call
 * SelectionContainer again with the same inputs.
 */
package app.ui.compose;

import kotlin.Unit;

/**
 * Restart lambda that re-invokes SelectionContainer with the captured arguments; the second invoke argument
 * is only null-checked, never read.
 */
public final class ComposeInvokeWithRetry implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final int $$default;
    public final androidx.compose.ui.Modifier $viewModelState;
    public final kotlin.jvm.functions.Function2 $uiState;

    public ComposeInvokeWithRetry(androidx.compose.ui.Modifier scopedComponent, kotlin.jvm.functions.Function2 uiState, int i, int i2) {
        this.$viewModelState = scopedComponent;
        this.$uiState = uiState;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // Or-ing 1 into the saved changed flags sets the force-recompose bit before
        // updateChangedFlags adjusts them; a saved value of 6 is sent as updateChangedFlags(7),
        // while $$default goes through untouched.
        androidx.compose.foundation.text.selection.SelectionContainerKt.SelectionContainer(this.$viewModelState, this.$uiState, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
