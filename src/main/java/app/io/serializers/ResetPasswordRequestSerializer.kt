/*
 * Forwards every member to ResetPasswordRequest.serializer(), so changing that class's fields
 * changes what this serializer writes and reads.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.ResetPasswordRequest
import kotlinx.serialization.KSerializer

/** Serializer of ResetPasswordRequest, as the plugin makes it; the accessors name it by this class. */
class ResetPasswordRequestSerializer : KSerializer<ResetPasswordRequest> by ResetPasswordRequest.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = ResetPasswordRequestSerializer()
    }
}
