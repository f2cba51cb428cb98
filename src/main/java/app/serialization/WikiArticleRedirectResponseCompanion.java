/*
 * Supplies the KSerializer for WikiArticleRedirectResponse by returning
 * WikiArticleRedirectResponseSerializer.INSTANCE from its serializer() method.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WikiArticleRedirectResponse;

import kotlinx.serialization.KSerializer;

public final class WikiArticleRedirectResponseCompanion {
    public final KSerializer<WikiArticleRedirectResponse> serializer() {
        return WikiArticleRedirectResponseSerializer.INSTANCE;
    }
}
