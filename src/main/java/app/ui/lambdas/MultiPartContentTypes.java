/*
 * Shares one ktor ContentType constant for multipart/form-data, built once when the class is first
 * initialized.
 */
package app.ui.lambdas;

import io.ktor.http.ContentType;

import java.util.Collections;

/**
 * The class is abstract and has only static members, so it cannot be instantiated directly and
 * serves only as a holder.
 */
public abstract class MultiPartContentTypes {
    /**
     * It is built with an empty parameter list, so it carries no boundary or charset parameter.
     */
    public static final ContentType FORM_DATA;

    static {
        new ContentType("multipart", "*", Collections.emptyList());
        new ContentType("multipart", "mixed", Collections.emptyList());
        new ContentType("multipart", "alternative", Collections.emptyList());
        new ContentType("multipart", "related", Collections.emptyList());
        // The only value this class keeps in a field: multipart/form-data.
        FORM_DATA = new ContentType("multipart", "form-data", Collections.emptyList());
        new ContentType("multipart", "signed", Collections.emptyList());
        new ContentType("multipart", "encrypted", Collections.emptyList());
        new ContentType("multipart", "byteranges", Collections.emptyList());
    }
}
