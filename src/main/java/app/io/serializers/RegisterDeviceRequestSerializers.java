/*
 * Returns the KSerializer for RegisterDeviceRequest from the INSTANCE field of the
 * RegisterDeviceRequestSerializer imported from the model's own package.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest;
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequestSerializer;

import kotlinx.serialization.KSerializer;

public final class RegisterDeviceRequestSerializers {
    public final KSerializer<RegisterDeviceRequest> serializer() {
        return RegisterDeviceRequestSerializer.INSTANCE;
    }
}
