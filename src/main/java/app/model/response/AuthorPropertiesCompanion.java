/*
 * Supplies the shared AuthorPropertiesSerializer instance as the serializer for AuthorProperties.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class AuthorPropertiesCompanion {
    public final KSerializer<AuthorProperties> serializer() {
        return AuthorPropertiesSerializer.instance;
    }
}
