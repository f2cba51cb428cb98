/*
 * Supplies the shared KudosCategoryImageSerializer instance as the serializer for
 * KudosCategoryImage values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class KudosCategoryImageCompanion {
    public final KSerializer<KudosCategoryImage> serializer() {
        return KudosCategoryImageSerializer.INSTANCE;
    }
}
