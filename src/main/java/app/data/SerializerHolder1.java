/*
 * Returns PreviewBlockMetaResponseSerializer's static INSTANCE as the KSerializer for
 * PreviewBlockMetaResponse values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder1 {
    public final KSerializer<PreviewBlockMetaResponse> serializer() {
        return PreviewBlockMetaResponseSerializer.INSTANCE;
    }
}
