/*
 * Returns the FavoriteData serializer by handing back the static FavoriteDataSerializer.instance
 * value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FavoriteData;

import kotlinx.serialization.KSerializer;

public final class FavoriteDataSerializerHolder {
    public final KSerializer<FavoriteData> serializer() {
        return FavoriteDataSerializer.instance;
    }
}
