/*
 * A single-method interface that lets callers supply a test over ktor ContentType values.
 */
package app.ui.lambdas;

public interface ContentTypeMatcher {
    /**
     * A membership test for one ContentType; implementations decide how matching works.
     */
    boolean contains(io.ktor.http.ContentType type);
}
