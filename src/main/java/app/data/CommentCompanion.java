/*
 * Supplies Comment's serializer, the shared CommentSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class CommentCompanion {
    public final KSerializer<Comment> serializer() {
        return CommentSerializer.INSTANCE;
    }
}
