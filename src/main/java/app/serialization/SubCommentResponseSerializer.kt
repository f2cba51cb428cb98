/*
 * Wraps the plugin serializer of SubCommentResponse in a class that can be instantiated.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.SubCommentResponse
import kotlinx.serialization.KSerializer

/** Serializer of SubCommentResponse, as the plugin makes it; the accessors name it by this class. */
class SubCommentResponseSerializer : KSerializer<SubCommentResponse> by SubCommentResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SubCommentResponseSerializer()
    }
}
