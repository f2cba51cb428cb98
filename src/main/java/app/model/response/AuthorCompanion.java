/*
 * Supplies the shared AuthorSerializer instance as the serializer for Author.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class AuthorCompanion {
    public final KSerializer<Author> serializer() {
        return AuthorSerializer.instance;
    }
}
