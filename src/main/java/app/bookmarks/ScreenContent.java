/*
 * Two-mode content function that takes an L0.n_2 and an int of flags. Kind 0, made by the
 * constructor that takes state first, opens a group keyed on state.id and passes AppStyle.apply a
 * nested kind 1 instance. Kind 1, made by the constructor that takes viewModel first, keeps one
 * MultiActionInvoker and hands it with callbacks.backValue to f3.d_2.b. Both kinds return U_2.a.
 */
package app.bookmarks;

import app.reactions2.MultiActionInvoker;
import app.data.BookmarkEntity;
import app.ui.style.AppStyle;
import Qd.U_2;

public final class ScreenContent implements ge.n_2 {
    public final int kind;
    public final BookmarkEntity state;
    public final BookmarkItemHandler viewModel;
    public final BookmarkScreen callbacks;

    public ScreenContent(BookmarkEntity state, BookmarkItemHandler viewModel, BookmarkScreen callbacks) {
        this.kind = 0;
        this.state = state;
        this.viewModel = viewModel;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int flags = (Integer) obj2;
        switch (this.kind) {
            case 0:
                L0.n_2 composer = (L0.n_2) obj;
                // The second argument is false only when the low two bits of flags equal 2: flags
                // 2 gives false, while 0, 1 and 3 give true. When K returns false, the branch
                // calls N instead.
                if (composer.K(flags & 1, (flags & 3) != 2)) {
                    composer.R(-542770191, this.state.id);
                    // The viewModel, state argument order selects the kind 1 constructor, so the
                    // nested instance runs the default branch.
                    AppStyle.apply(false, T0.i_2.d(-216383607, new ScreenContent(this.viewModel, this.state, this.callbacks), composer), composer, 48);
                    composer.p(false);
                } else {
                    composer.N();
                }
                return U_2.a;
            default:
                L0.n_2 composer2 = (L0.n_2) obj;
                if (composer2.K(flags & 1, (flags & 3) != 2)) {
                    boolean changed = composer2.i(this.viewModel) | composer2.i(this.state);
                    Object next = composer2.H();
                    // A new MultiActionInvoker is built only when i reports viewModel or state as
                    // changed, or H returns L0.j_2.a; a new one is stored with e0, and otherwise
                    // the value read from H is reused.
                    if (changed || next == L0.j_2.a) {
                        Object multiActionInvoker = new MultiActionInvoker(15, this.viewModel, this.state);
                        composer2.e0(multiActionInvoker);
                        next = multiActionInvoker;
                    }
                    f3.d_2.b((ge.a) next, this.callbacks.backValue, composer2, 0);
                } else {
                    composer2.N();
                }
                return U_2.a;
        }
    }

    /**
     * Takes the same field types as the first constructor, but the viewModel, state order selects
     * kind 1.
     */
    public ScreenContent(BookmarkItemHandler viewModel, BookmarkEntity state, BookmarkScreen callbacks) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.state = state;
        this.callbacks = callbacks;
    }
}
