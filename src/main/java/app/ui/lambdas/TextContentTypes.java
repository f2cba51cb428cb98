/*
 * Holds two shared text ContentType constants, built without parameters by the static initializer
 * the first time the class is used.
 */
package app.ui.lambdas;

import io.ktor.http.ContentType;

import java.util.Collections;

/**
 * The class is abstract and has only static members, so it cannot be instantiated directly and
 * serves only as a holder of constants.
 */
public abstract class TextContentTypes {
    /**
     * ContentType is immutable, so adding a charset goes through withParameter, which returns a
     * new instance and leaves this one unchanged.
     */
    public static final ContentType PLAIN;
    public static final ContentType EVENT_STREAM;

    static {
        new ContentType("text", "*", Collections.emptyList());
        // PLAIN is text/plain, and EVENT_STREAM below is text/event-stream.
        PLAIN = new ContentType("text", "plain", Collections.emptyList());
        new ContentType("text", "css", Collections.emptyList());
        new ContentType("text", "csv", Collections.emptyList());
        new ContentType("text", "html", Collections.emptyList());
        new ContentType("text", "javascript", Collections.emptyList());
        new ContentType("text", "vcard", Collections.emptyList());
        new ContentType("text", "xml", Collections.emptyList());
        EVENT_STREAM = new ContentType("text", "event-stream", Collections.emptyList());
    }
}
