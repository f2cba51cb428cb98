/*
 * Returns whatever CachedLazyModel's cachedSerializer holder yields from getValue(), cast
 * unchecked to KSerializer.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class CachedLazyModelAccess {
    public final KSerializer<CachedLazyModel> serializer() {
        return (KSerializer) CachedLazyModel.cachedSerializer.getValue();
    }
}
