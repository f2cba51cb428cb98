/*
 * Supplies a serializer for LinkImageResponse, returning the LinkImageResponseSerializer.INSTANCE
 * singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class MessageCompanion {
    public final KSerializer<LinkImageResponse> serializer() {
        return LinkImageResponseSerializer.INSTANCE;
    }
}
