/*
 * Returns the singleton SuggestionResponseSerializer as the kotlinx.serialization serializer for
 * SuggestionResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SuggestionResponse;

import kotlinx.serialization.KSerializer;

public final class SuggestionResponseCompanion {
    public final KSerializer<SuggestionResponse> serializer() {
        return SuggestionResponseSerializer.INSTANCE;
    }
}
