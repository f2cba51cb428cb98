/*
 * Supplies the KSerializer for Language through LanguageSerializer.Companion.getInstance() instead
 * of an INSTANCE field.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Language;

import kotlinx.serialization.KSerializer;

public final class LanguageCompanion {
    public final KSerializer<Language> serializer() {
        return LanguageSerializer.Companion.getInstance();
    }
}
