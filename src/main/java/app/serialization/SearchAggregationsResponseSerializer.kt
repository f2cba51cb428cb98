/*
 * Makes the plugin serializer of SearchAggregationsResponse usable as a class that can be
 * instantiated.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.SearchAggregationsResponse
import kotlinx.serialization.KSerializer

/** Serializer of SearchAggregationsResponse, as the plugin makes it; the accessors name it by this class. */
class SearchAggregationsResponseSerializer : KSerializer<SearchAggregationsResponse> by SearchAggregationsResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SearchAggregationsResponseSerializer()
    }
}
