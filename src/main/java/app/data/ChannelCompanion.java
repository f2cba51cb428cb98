/*
 * Supplies the serializer for the received Channel model, returning ChannelSerializer.INSTANCE.
 */
package app.data;

import com.quaranix.messenger.android.io.model.receive.Channel;
import kotlinx.serialization.KSerializer;

public final class ChannelCompanion {
    public final KSerializer<Channel> serializer() {
        return ChannelSerializer.INSTANCE;
    }
}
