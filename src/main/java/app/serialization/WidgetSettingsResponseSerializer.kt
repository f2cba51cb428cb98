package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetSettingsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * Serializer for any WidgetSettingsResponse: the concrete kind is resolved polymorphically through
 * the Json instance's serializers module.
 */
object WidgetSettingsResponseSerializer : KSerializer<WidgetSettingsResponse> by PolymorphicSerializer(WidgetSettingsResponse::class)
