/*
 * Returns LatestFilesWidgetResponseSerializer.INSTANCE as the KSerializer for
 * LatestFilesWidgetResponse, with nothing new built per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestFilesWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class LatestFilesWidgetResponseSerializerAccess {

    public final KSerializer<LatestFilesWidgetResponse> serializer() {
        return LatestFilesWidgetResponseSerializer.INSTANCE;
    }
}
