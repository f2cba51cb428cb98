/*
 * Supplies the KSerializer for BlogItemResponse by delegating to the model's own
 * Companion.serializer() rather than a separate serializer class.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BlogItemResponse;

import kotlinx.serialization.KSerializer;

public final class BlogItemResponseCompanion {
    public final KSerializer<BlogItemResponse> serializer() {
        return BlogItemResponse.Companion.serializer();
    }
}
