/*
 * Supplies the serializer for ParagraphBlockResponse, returning the shared
 * ParagraphBlockResponseSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.ParagraphBlockResponse;

import kotlinx.serialization.KSerializer;

public final class LabelCompanion {
    public final KSerializer<ParagraphBlockResponse> serializer() {
        return ParagraphBlockResponseSerializer.INSTANCE;
    }
}
