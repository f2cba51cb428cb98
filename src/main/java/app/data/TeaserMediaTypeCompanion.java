/*
 * Supplies the enum serializer for TeaserMedia$TeaserMediaType by reading the enum's lazily
 * created cached serializer delegate and casting it.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.TeaserMedia$TeaserMediaType;

import kotlinx.serialization.KSerializer;

public final class TeaserMediaTypeCompanion {
    public final KSerializer<TeaserMedia$TeaserMediaType> serializer() {
        return (KSerializer) TeaserMedia$TeaserMediaType.$cachedSerializer$delegate.getValue();
    }
}
