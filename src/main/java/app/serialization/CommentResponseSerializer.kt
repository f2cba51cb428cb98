/*
 * Wraps the CommentResponse serializer in a class. Every call goes to the delegate, and the
 * companion keeps one instance for shared use.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.CommentResponse
import kotlinx.serialization.KSerializer

/** Serializer of CommentResponse, as the plugin makes it; the accessors name it by this class. */
class CommentResponseSerializer : KSerializer<CommentResponse> by CommentResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = CommentResponseSerializer()
    }
}
