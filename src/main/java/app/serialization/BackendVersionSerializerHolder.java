/*
 * Gives the BackendVersion serializer by returning BackendVersionSerializer.INSTANCE, which comes
 * from the app.model.response package.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BackendVersion;

import app.model.response.BackendVersionSerializer;
import kotlinx.serialization.KSerializer;

public final class BackendVersionSerializerHolder {
    public final KSerializer<BackendVersion> serializer() {
        return BackendVersionSerializer.INSTANCE;
    }
}
