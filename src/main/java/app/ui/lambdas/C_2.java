package app.ui.lambdas;

public interface C_2 {
    /**
     * Headers come back as ktor's Headers, a StringValues, with its lookup rules.
     */
    io.ktor.http.Headers getHeaders();
}
