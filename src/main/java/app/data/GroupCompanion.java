/*
 * Supplies a serializer for ReferenceContainer, returning the
 * ReferenceContainerSerializer.INSTANCE singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class GroupCompanion {
    public final KSerializer<ReferenceContainer> serializer() {
        return ReferenceContainerSerializer.INSTANCE;
    }
}
