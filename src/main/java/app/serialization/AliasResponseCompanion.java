/*
 * Companion accessor returning the single AliasResponseSerializer instance used to encode and
 * decode AliasResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.AliasResponse;

import kotlinx.serialization.KSerializer;

public final class AliasResponseCompanion {
    public final KSerializer<AliasResponse> serializer() {
        return AliasResponseSerializer.INSTANCE;
    }
}
