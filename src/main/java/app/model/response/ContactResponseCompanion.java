/*
 * Supplies the shared ContactResponseSerializer instance as the serializer for ContactResponse
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class ContactResponseCompanion {
    public final KSerializer<ContactResponse> serializer() {
        return ContactResponseSerializer.INSTANCE;
    }
}
