/*
 * Supplies the ParticipantsLimit serializer by returning the static
 * ParticipantsLimitSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ParticipantsLimit;

import kotlinx.serialization.KSerializer;

public final class ParticipantsLimitSerializerHolder {
    public final KSerializer<ParticipantsLimit> serializer() {
        return ParticipantsLimitSerializer.instance;
    }
}
