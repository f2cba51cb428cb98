package app.ui.lambdas;

import io.ktor.http.ContentType;

import java.util.Collections;

public abstract class g_2 {
    public static final ContentType a;
    public static final ContentType b;

    static {
        new ContentType("text", "*", Collections.emptyList());
        // a is text/plain, and b below is text/event-stream.
        a = new ContentType("text", "plain", Collections.emptyList());
        new ContentType("text", "css", Collections.emptyList());
        new ContentType("text", "csv", Collections.emptyList());
        new ContentType("text", "html", Collections.emptyList());
        new ContentType("text", "javascript", Collections.emptyList());
        new ContentType("text", "vcard", Collections.emptyList());
        new ContentType("text", "xml", Collections.emptyList());
        b = new ContentType("text", "event-stream", Collections.emptyList());
    }
}
