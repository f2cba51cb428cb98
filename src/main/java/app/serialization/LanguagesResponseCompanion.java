/*
 * Supplies the KSerializer for LanguagesResponse by returning LanguagesResponseSerializer.INSTANCE
 * from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LanguagesResponse;

import kotlinx.serialization.KSerializer;

public final class LanguagesResponseCompanion {
    public final KSerializer<LanguagesResponse> serializer() {
        return LanguagesResponseSerializer.INSTANCE;
    }
}
