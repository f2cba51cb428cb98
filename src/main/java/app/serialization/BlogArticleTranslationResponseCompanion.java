/*
 * Companion accessor that returns the shared BlogArticleTranslationResponseSerializer singleton,
 * letting callers encode and decode BlogArticleTranslationResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BlogArticleTranslationResponse;

import kotlinx.serialization.KSerializer;

public final class BlogArticleTranslationResponseCompanion {
    public final KSerializer<BlogArticleTranslationResponse> serializer() {
        return BlogArticleTranslationResponseSerializer.INSTANCE;
    }
}
