/*
 * Supplies the kotlinx KSerializer for StoryChannelConfig by returning the static
 * StoryChannelConfigSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.StoryChannelConfig;

import kotlinx.serialization.KSerializer;

public final class StoryChannelConfigSerializers {
    public final KSerializer<StoryChannelConfig> serializer() {
        return StoryChannelConfigSerializer.instance;
    }
}
