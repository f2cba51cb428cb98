package app.ui.lambdas;

import Rd.g0_2;

import java.util.Set;

public abstract class F_2 {
    public static final Set a;

    static {
        E_2 method = E_2.b;
        // Four E_2 values; the TRACE one is created here rather than taken from E_2.
        a = g0_2.setOf(new E_2[]{E_2.b, E_2.d, E_2.e, new E_2("TRACE")});
    }
}
