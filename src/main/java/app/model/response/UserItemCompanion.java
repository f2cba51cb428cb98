/*
 * Supplies the shared UserItemSerializer instance as the serializer for UserItem.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class UserItemCompanion {
    public final KSerializer<UserItem> serializer() {
        return UserItemSerializer.INSTANCE;
    }
}
