/*
 * Hands out ActiveLanguagesSerializer.INSTANCE as the KSerializer for ActiveLanguages, reading one
 * static field per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ActiveLanguages;

import kotlinx.serialization.KSerializer;

public final class ActiveLanguagesSerializerAccess {
    public final KSerializer<ActiveLanguages> serializer() {
        return ActiveLanguagesSerializer.INSTANCE;
    }
}
