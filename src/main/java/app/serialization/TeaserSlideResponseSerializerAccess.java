/*
 * Returns TeaserSlideResponseSerializer.INSTANCE as the KSerializer for TeaserSlideResponse, with
 * no new object per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TeaserSlideResponse;

import kotlinx.serialization.KSerializer;

public final class TeaserSlideResponseSerializerAccess {

    public final KSerializer<TeaserSlideResponse> serializer() {
        return TeaserSlideResponseSerializer.INSTANCE;
    }
}
