/*
 * Supplies the SearchGroupResponse serializer by returning the static
 * SearchGroupResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SearchGroupResponse;

import kotlinx.serialization.KSerializer;

public final class SearchGroupResponseSerializerHolder {
    public final KSerializer<SearchGroupResponse> serializer() {
        return SearchGroupResponseSerializer.instance;
    }
}
