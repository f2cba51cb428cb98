/*
 * Supplies Invitation's serializer, the shared InvitationSerializer.INSTANCE singleton, on each
 * call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class InvitationCompanion {
    public final KSerializer<Invitation> serializer() {
        return InvitationSerializer.INSTANCE;
    }
}
