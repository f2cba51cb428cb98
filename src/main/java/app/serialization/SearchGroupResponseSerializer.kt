/*
 * Wraps the plugin serializer of SearchGroupResponse in a class that can be instantiated.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.SearchGroupResponse
import kotlinx.serialization.KSerializer

/** Serializer of SearchGroupResponse, as the plugin makes it; the accessors name it by this class. */
class SearchGroupResponseSerializer : KSerializer<SearchGroupResponse> by SearchGroupResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SearchGroupResponseSerializer()
    }
}
