package app.ui.lambdas;

public interface C_2 {
    /**
     * Headers come back as x_2, a StringValues, with its lookup rules.
     */
    x_2 getHeaders();
}
