package app.ui.compose;

import Qd.U_2;

/**
 * Restart lambda that re-invokes I.q_2.a with the captured arguments; the second invoke argument
 * is only null-checked, never read.
 */
public final class ComposeInvokeWithRetry implements ge.n_2 {
    public final int $$changed;
    public final int $$default;
    public final Y0.q_2 $viewModelState;
    public final T0.c_2 $uiState;

    public ComposeInvokeWithRetry(Y0.q_2 scopedComponent, T0.c_2 uiState, int i, int i2) {
        this.$viewModelState = scopedComponent;
        this.$uiState = uiState;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        L0.n_2 composer = (L0.n_2) obj;
        ((Integer) obj2).getClass();
        // OR-ing 1 into the captured changed flags forces the callee to recompose rather than
        // skip.
        I.q_2.a(this.$viewModelState, this.$uiState, composer, L0.b_2.w(this.$$changed | 1), this.$$default);
        return U_2.a;
    }
}
