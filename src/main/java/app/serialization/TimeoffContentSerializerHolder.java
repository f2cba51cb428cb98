/*
 * Returns the TimeoffContent serializer by handing back the static
 * TimeoffContentSerializer.instance value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TimeoffContent;

import kotlinx.serialization.KSerializer;

public final class TimeoffContentSerializerHolder {
    public final KSerializer<TimeoffContent> serializer() {
        return TimeoffContentSerializer.instance;
    }
}
