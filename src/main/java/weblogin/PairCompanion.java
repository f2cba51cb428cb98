/*
 * Hands out the serializer object for PairData.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class PairCompanion {
    public final KSerializer<PairData> serializer() {
        return PairDataSerializer.INSTANCE;
    }
}
