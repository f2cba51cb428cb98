/*
 * Supplies the KSerializer for TeaserWidgetResponse by returning the static
 * TeaserWidgetResponseSerializer.INSTANCE field on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TeaserWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class TeaserWidgetResponseSerializerAccess {

    public final KSerializer<TeaserWidgetResponse> serializer() {
        return TeaserWidgetResponseSerializer.INSTANCE;
    }
}
