/*
 * Supplies a serializer for AuthorInfo, returning the AuthorInfoSerializer.INSTANCE singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ContentPayloadCompanion {
    public final KSerializer<AuthorInfo> serializer() {
        return AuthorInfoSerializer.INSTANCE;
    }
}
