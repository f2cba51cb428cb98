/*
 * Returns the value from NamedLazyModel's cachedSerializer holder via getValue(), cast unchecked
 * to KSerializer.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class NamedLazyModelAccess {
    public final KSerializer<NamedLazyModel> serializer() {
        return (KSerializer) NamedLazyModel.cachedSerializer.getValue();
    }
}
