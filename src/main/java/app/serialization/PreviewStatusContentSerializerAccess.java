/*
 * Returns PreviewStatusContentSerializer.INSTANCE as the KSerializer for PreviewStatusContent,
 * reading a static field each time.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PreviewStatusContent;

import kotlinx.serialization.KSerializer;

public final class PreviewStatusContentSerializerAccess {
    public final KSerializer<PreviewStatusContent> serializer() {
        return PreviewStatusContentSerializer.INSTANCE;
    }
}
