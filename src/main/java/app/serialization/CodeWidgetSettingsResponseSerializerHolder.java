/*
 * Returns the CodeWidgetSettingsResponse serializer by reading the static
 * CodeWidgetSettingsResponseSerializer.instance field rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.CodeWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class CodeWidgetSettingsResponseSerializerHolder {
    public final KSerializer<CodeWidgetSettingsResponse> serializer() {
        return CodeWidgetSettingsResponseSerializer.instance;
    }
}
