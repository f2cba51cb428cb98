/*
 * Hands out TeaserSerializer.INSTANCE as the KSerializer for Teaser, reading a static field per
 * call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Teaser;

import kotlinx.serialization.KSerializer;

public final class TeaserSerializerAccess {
    public final KSerializer<Teaser> serializer() {
        return TeaserSerializer.INSTANCE;
    }
}
