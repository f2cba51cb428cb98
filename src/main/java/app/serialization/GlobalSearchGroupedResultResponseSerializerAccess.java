/*
 * Returns GlobalSearchGroupedResultResponseSerializer.INSTANCE as the KSerializer for
 * GlobalSearchGroupedResultResponse, through one static field read and no per-call construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.GlobalSearchGroupedResultResponse;

import kotlinx.serialization.KSerializer;

public final class GlobalSearchGroupedResultResponseSerializerAccess {
    public final KSerializer<GlobalSearchGroupedResultResponse> serializer() {
        return GlobalSearchGroupedResultResponseSerializer.INSTANCE;
    }
}
