package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * Serializer for any WidgetResponse: the concrete kind is resolved polymorphically through the
 * Json instance's serializers module.
 */
object WidgetResponseSerializer : KSerializer<WidgetResponse> by PolymorphicSerializer(WidgetResponse::class)
