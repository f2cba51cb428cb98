/*
 * Companion accessor returning the shared SearchTargetParamsResponseSerializer instance used for
 * SearchTargetParamsResponse encoding and decoding.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SearchTargetParamsResponse;

import kotlinx.serialization.KSerializer;

public final class SearchTargetParamsResponseCompanion {
    public final KSerializer<SearchTargetParamsResponse> serializer() {
        return SearchTargetParamsResponseSerializer.INSTANCE;
    }
}
