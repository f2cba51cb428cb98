/*
 * Supplies the SearchFilterResponse serializer by returning the static
 * SearchFilterResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SearchFilterResponse;

import kotlinx.serialization.KSerializer;

public final class SearchFilterResponseSerializerHolder {
    public final KSerializer<SearchFilterResponse> serializer() {
        return SearchFilterResponseSerializer.instance;
    }
}
