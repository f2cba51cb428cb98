/*
 * Supplies the ParticipationPermission serializer by returning the static
 * ParticipationPermissionSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ParticipationPermission;

import kotlinx.serialization.KSerializer;

public final class ParticipationPermissionSerializerHolder {
    public final KSerializer<ParticipationPermission> serializer() {
        return ParticipationPermissionSerializer.instance;
    }
}
