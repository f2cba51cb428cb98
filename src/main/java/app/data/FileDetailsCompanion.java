package app.data;

import com.quaranix.messenger.android.io.persistence.data.FileDetails;

import kotlinx.serialization.KSerializer;

public final class FileDetailsCompanion {
    /**
     * Returns the shared FileDetails serializer instance.
     */
    public final KSerializer<FileDetails> serializer() {
        return FileDetailsSerializer.INSTANCE;
    }
}
