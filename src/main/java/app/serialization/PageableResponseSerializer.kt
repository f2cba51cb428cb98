/*
 * Delegates every KSerializer member to PageableResponse.serializer(), so it adds no format logic
 * of its own.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.PageableResponse
import kotlinx.serialization.KSerializer

/** Serializer of PageableResponse, as the plugin makes it; the accessors name it by this class. */
class PageableResponseSerializer : KSerializer<PageableResponse> by PageableResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = PageableResponseSerializer()
    }
}
