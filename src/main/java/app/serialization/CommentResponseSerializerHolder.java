/*
 * Returns the CommentResponse serializer by handing back the static
 * CommentResponseSerializer.instance value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.CommentResponse;

import kotlinx.serialization.KSerializer;

public final class CommentResponseSerializerHolder {
    public final KSerializer<CommentResponse> serializer() {
        return CommentResponseSerializer.instance;
    }
}
