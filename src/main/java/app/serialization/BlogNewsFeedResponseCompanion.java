/*
 * Supplies the KSerializer for BlogNewsFeedResponse by returning
 * BlogNewsFeedResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BlogNewsFeedResponse;

import kotlinx.serialization.KSerializer;

public final class BlogNewsFeedResponseCompanion {
    public final KSerializer<BlogNewsFeedResponse> serializer() {
        return BlogNewsFeedResponseSerializer.INSTANCE;
    }
}
