/*
 * Supplies the serializer for Audio, returning the shared AudioSerializer.INSTANCE singleton.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.Audio;

import kotlinx.serialization.KSerializer;

public final class AudioCompanion {
    public final KSerializer<Audio> serializer() {
        return AudioSerializer.INSTANCE;
    }
}
