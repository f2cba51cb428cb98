/*
 * Supplies the KSerializer for BlogItemDetailResponse by returning
 * BlogItemDetailResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse;

import kotlinx.serialization.KSerializer;

public final class BlogItemDetailResponseCompanion {
    public final KSerializer<BlogItemDetailResponse> serializer() {
        return BlogItemDetailResponseSerializer.INSTANCE;
    }
}
