/*
 * Supplies the shared OptionSerializer instance as the serializer for Option.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class OptionCompanion {
    public final KSerializer<Option> serializer() {
        return OptionSerializer.INSTANCE;
    }
}
