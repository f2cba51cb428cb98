package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Permissions;

import kotlinx.serialization.KSerializer;

/**
 * Holder for Permissions; every call returns the same shared serializer instance.
 */
public final class PermissionsSerializerHolder {
    public final KSerializer<Permissions> serializer() {
        return PermissionsSerializer.INSTANCE;
    }
}
