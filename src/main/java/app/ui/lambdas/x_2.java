package app.ui.lambdas;

import io.ktor.util.StringValues;

public interface x_2 extends StringValues {
    /**
     * Shared w_2.a, distinct from w_2.b used by K_2.
     */
    w_2 a = w_2.a;
}
