/*
 * Supplies the kotlinx KSerializer for StoryPublisher through the static StoryPublisherSerializer
 * instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.StoryPublisher;

import kotlinx.serialization.KSerializer;

public final class StoryPublisherSerializers {
    public final KSerializer<StoryPublisher> serializer() {
        return StoryPublisherSerializer.instance;
    }
}
