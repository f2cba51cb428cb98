/*
 * Supplies the kotlinx KSerializer for StorySettings through the static StorySettingsSerializer
 * instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.StorySettings;

import kotlinx.serialization.KSerializer;

public final class StorySettingsSerializers {
    public final KSerializer<StorySettings> serializer() {
        return StorySettingsSerializer.instance;
    }
}
