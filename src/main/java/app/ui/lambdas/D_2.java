package app.ui.lambdas;

public interface D_2 {
    /**
     * Implementations expose their headers as a y_2 value.
     */
    y_2 getHeaders();
}
