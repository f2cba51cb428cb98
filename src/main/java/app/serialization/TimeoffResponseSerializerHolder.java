/*
 * Returns the TimeoffResponse serializer by handing back the static
 * TimeoffResponseSerializer.instance value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TimeoffResponse;

import kotlinx.serialization.KSerializer;

public final class TimeoffResponseSerializerHolder {
    public final KSerializer<TimeoffResponse> serializer() {
        return TimeoffResponseSerializer.instance;
    }
}
