/*
 * Supplies the SearchAggregationsResponse serializer by returning the static
 * SearchAggregationsResponseSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SearchAggregationsResponse;

import kotlinx.serialization.KSerializer;

public final class SearchAggregationsResponseSerializerHolder {
    public final KSerializer<SearchAggregationsResponse> serializer() {
        return SearchAggregationsResponseSerializer.instance;
    }
}
