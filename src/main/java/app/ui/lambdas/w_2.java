package app.ui.lambdas;

/**
 * Shared instances referenced by x_2 and K_2.
 */
public final class w_2 {
    /**
     * a and b are distinct instances; x_2 refers to a, and K_2 refers to b.
     */
    public static final w_2 a = new w_2();
    public static final w_2 b = new w_2();
}
