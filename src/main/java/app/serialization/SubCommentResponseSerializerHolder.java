/*
 * Supplies the SubCommentResponse serializer by returning the static
 * SubCommentResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SubCommentResponse;

import kotlinx.serialization.KSerializer;

public final class SubCommentResponseSerializerHolder {
    public final KSerializer<SubCommentResponse> serializer() {
        return SubCommentResponseSerializer.instance;
    }
}
