package app.ui.lambdas;

import io.ktor.util.StringValues;

public interface K_2 extends StringValues {
    /**
     * Same shared instance as w_2.b; x_2 uses w_2.a instead.
     */
    w_2 b = w_2.b;
}
