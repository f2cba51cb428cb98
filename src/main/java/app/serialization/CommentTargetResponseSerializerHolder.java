/*
 * Supplies the CommentTargetResponse serializer by returning the static
 * CommentTargetResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.CommentTargetResponse;

import kotlinx.serialization.KSerializer;

public final class CommentTargetResponseSerializerHolder {
    public final KSerializer<CommentTargetResponse> serializer() {
        return CommentTargetResponseSerializer.instance;
    }
}
