/*
 * Supplies the kotlinx KSerializer for PostCommentRequest by returning the static
 * PostCommentRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.PostCommentRequest;

import kotlinx.serialization.KSerializer;

public final class PostCommentRequestSerializers {
    public final KSerializer<PostCommentRequest> serializer() {
        return PostCommentRequestSerializer.instance;
    }
}
