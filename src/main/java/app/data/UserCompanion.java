/*
 * Supplies a serializer for PageEntity, returning the PageEntitySerializer.INSTANCE singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class UserCompanion {
    public final KSerializer<PageEntity> serializer() {
        return PageEntitySerializer.INSTANCE;
    }
}
