/*
 * Wraps the plugin serializer of SearchFilterResponse in a class that can be instantiated.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.SearchFilterResponse
import kotlinx.serialization.KSerializer

/** Serializer of SearchFilterResponse, as the plugin makes it; the accessors name it by this class. */
class SearchFilterResponseSerializer : KSerializer<SearchFilterResponse> by SearchFilterResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SearchFilterResponseSerializer()
    }
}
