/*
 * Each KSerializer member forwards to ShareRequestItemMessage.serializer(); only the named class
 * and the instance are added.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.ShareRequestItemMessage
import kotlinx.serialization.KSerializer

/** Serializer of ShareRequestItemMessage, as the plugin makes it; the accessors name it by this class. */
class ShareRequestItemMessageSerializer : KSerializer<ShareRequestItemMessage> by ShareRequestItemMessage.serializer() {
    /**
     * One instance, created with the companion and shared by all callers.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = ShareRequestItemMessageSerializer()
    }
}
