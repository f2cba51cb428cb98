/*
 * Companion accessor returning the shared WidgetLayoutResponseSerializer instance for
 * WidgetLayoutResponse encoding and decoding.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetLayoutResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetLayoutResponseCompanion {
    public final KSerializer<WidgetLayoutResponse> serializer() {
        return WidgetLayoutResponseSerializer.INSTANCE;
    }
}
