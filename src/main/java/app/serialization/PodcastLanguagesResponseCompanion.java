/*
 * Returns the singleton PodcastLanguagesResponseSerializer as the kotlinx.serialization serializer
 * for PodcastLanguagesResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PodcastLanguagesResponse;

import kotlinx.serialization.KSerializer;

public final class PodcastLanguagesResponseCompanion {
    public final KSerializer<PodcastLanguagesResponse> serializer() {
        return PodcastLanguagesResponseSerializer.INSTANCE;
    }
}
