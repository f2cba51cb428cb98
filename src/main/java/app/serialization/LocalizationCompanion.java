/*
 * Returns the single LocalizationSerializer instance as the serializer for Localization.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Localization;

import kotlinx.serialization.KSerializer;

public final class LocalizationCompanion {
    public final KSerializer<Localization> serializer() {
        return LocalizationSerializer.INSTANCE;
    }
}
