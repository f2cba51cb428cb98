/*
 * Supplies the serializer for ParagraphBlockDataResponse, which is the ItemDao.INSTANCE singleton
 * on every call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.ParagraphBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class CardCompanion {
    public final KSerializer<ParagraphBlockDataResponse> serializer() {
        return ItemDao.INSTANCE;
    }
}
