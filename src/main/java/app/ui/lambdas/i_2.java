package app.ui.lambdas;

public interface i_2 {
    /**
     * A membership test for one h_2; implementations decide how matching works.
     */
    boolean contains(h_2 type);
}
