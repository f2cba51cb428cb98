/*
 * Companion accessor that hands out the shared UnseenOrUnClickedResponseSerializer instance to
 * read and write UnseenOrUnClickedResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.UnseenOrUnClickedResponse;

import kotlinx.serialization.KSerializer;

public final class UnseenOrUnClickedResponseCompanion {
    public final KSerializer<UnseenOrUnClickedResponse> serializer() {
        return UnseenOrUnClickedResponseSerializer.INSTANCE;
    }
}
