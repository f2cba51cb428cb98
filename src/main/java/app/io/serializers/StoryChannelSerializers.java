/*
 * Supplies the kotlinx KSerializer for StoryChannel from the static StoryChannelSerializer
 * instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.StoryChannel;

import kotlinx.serialization.KSerializer;

public final class StoryChannelSerializers {
    public final KSerializer<StoryChannel> serializer() {
        return StoryChannelSerializer.instance;
    }
}
