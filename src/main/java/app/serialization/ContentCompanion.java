/*
 * Supplies the KSerializer for Content by returning ContentSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Content;

import kotlinx.serialization.KSerializer;

public final class ContentCompanion {
    public final KSerializer<Content> serializer() {
        return ContentSerializer.INSTANCE;
    }
}
