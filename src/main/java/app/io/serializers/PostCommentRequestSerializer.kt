/*
 * Forwards descriptor, serialize and deserialize unchanged to PostCommentRequest.serializer().
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.PostCommentRequest
import kotlinx.serialization.KSerializer

/** Serializer of PostCommentRequest, as the plugin makes it; the accessors name it by this class. */
class PostCommentRequestSerializer : KSerializer<PostCommentRequest> by PostCommentRequest.serializer() {
    /**
     * Built once when the companion loads and reused by every caller.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = PostCommentRequestSerializer()
    }
}
