package weblogin;

import kotlinx.serialization.KSerializer;

public final class ScriptMessageOnContextLoadedCompanion {
    /**
     * Returns the shared serializer instance, so every call yields the same object.
     */
    public final KSerializer<ScriptMessageOnContextLoadedData> serializer() {
        return ScriptMessageOnContextLoadedDataSerializer.INSTANCE;
    }
}
