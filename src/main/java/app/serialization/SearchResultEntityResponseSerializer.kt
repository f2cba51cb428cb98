/*
 * Makes the plugin serializer of SearchResultEntityResponse available as a class that can be
 * instantiated.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.SearchResultEntityResponse
import kotlinx.serialization.KSerializer

/** Serializer of SearchResultEntityResponse, as the plugin makes it; the accessors name it by this class. */
class SearchResultEntityResponseSerializer : KSerializer<SearchResultEntityResponse> by SearchResultEntityResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SearchResultEntityResponseSerializer()
    }
}
