/*
 * Exposes the CommentTargetResponse serializer as a class that forwards every call to it, with one
 * instance kept in the companion for callers to share.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.CommentTargetResponse
import kotlinx.serialization.KSerializer

/** Serializer of CommentTargetResponse, as the plugin makes it; the accessors name it by this class. */
class CommentTargetResponseSerializer : KSerializer<CommentTargetResponse> by CommentTargetResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = CommentTargetResponseSerializer()
    }
}
