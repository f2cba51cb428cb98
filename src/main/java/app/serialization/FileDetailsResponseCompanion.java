/*
 * Companion accessor returning the shared FileDetailsResponseSerializer instance to encode and
 * decode FileDetailsResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FileDetailsResponse;

import kotlinx.serialization.KSerializer;

public final class FileDetailsResponseCompanion {
    public final KSerializer<FileDetailsResponse> serializer() {
        return FileDetailsResponseSerializer.INSTANCE;
    }
}
