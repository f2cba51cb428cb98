/*
 * Chooses the serializer of a form value by looking at the keys of the JSON object before decoding
 * it.
 */
package app.model.serializer

import app.model.response.FilesFormFieldSerializer
import app.model.response.FormValue
import app.model.response.NullValueForm
import app.model.response.NumberFormFieldSerializer
import app.model.response.TextFormFieldSerializer
import app.model.response.UsersFormFieldSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Reads a form field's value as the kind its keys tell: text, number, files or users; a value with
 * none of them is the empty NullValueForm.
 */
object FormValueSerializer : JsonContentPolymorphicSerializer<FormValue>(FormValue::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<FormValue> {
        // A non-object element, such as a JSON null or a bare number, gives an empty key set and
        // so falls through to NullValueForm.
        val keys = (element as? JsonObject)?.keys.orEmpty()
        // The checks run in order, so an object with both text and number keys is read as a text
        // field.
        return when {
            "text" in keys -> TextFormFieldSerializer
            "number" in keys -> NumberFormFieldSerializer
            "files" in keys -> FilesFormFieldSerializer
            "users" in keys -> UsersFormFieldSerializer
            else -> NullValueForm.INSTANCE.serializer()
        }
    }
}
