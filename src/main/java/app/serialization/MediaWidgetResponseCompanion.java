/*
 * Companion accessor that returns the one MediaWidgetResponseSerializer instance for
 * MediaWidgetResponse encoding and decoding.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.MediaWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class MediaWidgetResponseCompanion {
    public final KSerializer<MediaWidgetResponse> serializer() {
        return MediaWidgetResponseSerializer.INSTANCE;
    }
}
