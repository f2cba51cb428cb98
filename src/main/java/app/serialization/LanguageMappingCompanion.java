/*
 * Supplies the KSerializer for LanguageMapping by returning LanguageMappingSerializer.INSTANCE
 * from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LanguageMapping;

import kotlinx.serialization.KSerializer;

public final class LanguageMappingCompanion {
    public final KSerializer<LanguageMapping> serializer() {
        return LanguageMappingSerializer.INSTANCE;
    }
}
