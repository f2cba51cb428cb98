package app.ui.lambdas;

public interface D_2 {
    /**
     * Implementations expose their headers as a Headers value.
     */
    io.ktor.http.Headers getHeaders();
}
