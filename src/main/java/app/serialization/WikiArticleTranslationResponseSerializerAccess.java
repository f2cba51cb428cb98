/*
 * Hands out WikiArticleTranslationResponseSerializer.INSTANCE as the KSerializer for
 * WikiArticleTranslationResponse, reading one static field with no per-call construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WikiArticleTranslationResponse;

import kotlinx.serialization.KSerializer;

public final class WikiArticleTranslationResponseSerializerAccess {

    public final KSerializer<WikiArticleTranslationResponse> serializer() {
        return WikiArticleTranslationResponseSerializer.INSTANCE;
    }
}
