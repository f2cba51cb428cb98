/*
 * Supplies the serializer for ContentBlockDataResponse by delegating to that class's own
 * Companion.serializer() rather than returning a singleton directly.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.ContentBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class ContentBlockCompanion {
    public final KSerializer<ContentBlockDataResponse> serializer() {
        return ContentBlockDataResponse.Companion.serializer();
    }
}
