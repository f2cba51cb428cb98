/*
 * Returns the PageableResponse serializer by handing back the static
 * PageableResponseSerializer.instance value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PageableResponse;

import kotlinx.serialization.KSerializer;

public final class PageableResponseSerializerHolder {
    public final KSerializer<PageableResponse> serializer() {
        return PageableResponseSerializer.instance;
    }
}
