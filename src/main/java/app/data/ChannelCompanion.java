package app.data;

import kotlinx.serialization.KSerializer;

public final class ChannelCompanion {
    /**
     * Returns the shared Channel serializer instance.
     */
    public final KSerializer<Channel> serializer() {
        return ChannelSerializer.INSTANCE;
    }
}
