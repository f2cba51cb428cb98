package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetLayoutSettingsResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetLayoutSettingsResponse, as the plugin makes it; the accessors name it by this class. */
object WidgetLayoutSettingsResponseSerializer : KSerializer<WidgetLayoutSettingsResponse> by WidgetLayoutSettingsResponse.serializer()
