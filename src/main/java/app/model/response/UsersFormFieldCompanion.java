/*
 * Supplies the shared UsersFormFieldSerializer instance as the serializer for UsersFormField
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class UsersFormFieldCompanion {
    public final KSerializer<UsersFormField> serializer() {
        return UsersFormFieldSerializer.instance;
    }
}
