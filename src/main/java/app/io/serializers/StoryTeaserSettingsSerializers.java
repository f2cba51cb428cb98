/*
 * Supplies the kotlinx KSerializer for StoryTeaserSettings, read from its serializer's companion
 * INSTANCE accessor on each call.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.StoryTeaserSettings;

import kotlinx.serialization.KSerializer;

public final class StoryTeaserSettingsSerializers {
    public final KSerializer<StoryTeaserSettings> serializer() {
        return StoryTeaserSettingsSerializer.Companion.getINSTANCE();
    }
}
