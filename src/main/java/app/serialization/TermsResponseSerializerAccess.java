/*
 * Hands out TermsResponseSerializer.INSTANCE as the KSerializer for TermsResponse, with no
 * per-call construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TermsResponse;

import kotlinx.serialization.KSerializer;

public final class TermsResponseSerializerAccess {

    public final KSerializer<TermsResponse> serializer() {
        return TermsResponseSerializer.INSTANCE;
    }

}
