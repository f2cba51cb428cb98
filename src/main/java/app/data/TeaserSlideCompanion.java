/*
 * Supplies the serializer for TeaserSlide, returning the shared TeaserSlideSerializer.INSTANCE
 * singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.TeaserSlide;

import kotlinx.serialization.KSerializer;

public final class TeaserSlideCompanion {
    public final KSerializer<TeaserSlide> serializer() {
        return TeaserSlideSerializer.INSTANCE;
    }
}
