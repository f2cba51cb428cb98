/*
 * Companion accessor that hands out the shared WidgetMediaAlbumResponseSerializer instance for
 * reading and writing WidgetMediaAlbumResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetMediaAlbumResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetMediaAlbumResponseCompanion {
    public final KSerializer<WidgetMediaAlbumResponse> serializer() {
        return WidgetMediaAlbumResponseSerializer.INSTANCE;
    }
}
