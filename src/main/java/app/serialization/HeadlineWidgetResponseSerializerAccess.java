/*
 * Returns HeadlineWidgetResponseSerializer.INSTANCE as the KSerializer for HeadlineWidgetResponse,
 * with no new serializer built per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.HeadlineWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class HeadlineWidgetResponseSerializerAccess {
    public final KSerializer<HeadlineWidgetResponse> serializer() {
        return HeadlineWidgetResponseSerializer.INSTANCE;
    }
}
