/*
 * Supplies the SearchResultEntityResponse serializer by returning the static
 * SearchResultEntityResponseSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SearchResultEntityResponse;

import kotlinx.serialization.KSerializer;

public final class SearchResultEntityResponseSerializerHolder {
    public final KSerializer<SearchResultEntityResponse> serializer() {
        return SearchResultEntityResponseSerializer.instance;
    }
}
