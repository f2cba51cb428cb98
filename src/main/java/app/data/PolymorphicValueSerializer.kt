/*
 * Decodes every JSON value declared as a PolymorphicValue. selectDeserializer never looks at the
 * element, so each value is read by ImageWidgetSettingsSerializer.
 */
package app.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Reads a PolymorphicValue as its one kind, the settings of an image widget.
 */
object PolymorphicValueSerializer : JsonContentPolymorphicSerializer<PolymorphicValue>(PolymorphicValue::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<PolymorphicValue> = ImageWidgetSettingsSerializer
}
