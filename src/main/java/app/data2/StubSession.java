package app.data2;

import Wd.l;
import z3.C_2;
import z3.n_2;
import z3.w_2;
import z3.k;

/**
 * Empty implementation of l and n_2: o and p do nothing, and r returns a new k for each id and
 * type.
 */
public final class StubSession implements l, n_2 {
    @Override
    public void o() {
    }

    @Override
    public void p(w_2 value) {
    }

    @Override
    public C_2 r(int id, int type) {
        return new k();
    }
}
