/*
 * Returns the one SearchTargetResponseSerializer instance as the serializer for
 * SearchTargetResponse objects.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SearchTargetResponse;

import kotlinx.serialization.KSerializer;

public final class SearchTargetResponseCompanion {
    public final KSerializer<SearchTargetResponse> serializer() {
        return SearchTargetResponseSerializer.INSTANCE;
    }
}
