/*
 * Companion accessor that hands out the one AliasResponseVariantSerializer instance for reading
 * and writing AliasResponseVariant values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.AliasResponseVariant;

import kotlinx.serialization.KSerializer;

public final class AliasResponseVariantCompanion {
    public final KSerializer<AliasResponseVariant> serializer() {
        return AliasResponseVariantSerializer.INSTANCE;
    }
}
