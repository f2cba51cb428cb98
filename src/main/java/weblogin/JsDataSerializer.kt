/*
 * Converts JsData's nine optional, nullable fields by index. The names array, childSerializers,
 * the casts in deserialize and the fields array in serialize must list the fields in the same
 * order, because one index picks the name, the serializer and the constructor argument together.
 * Decoding gathers raw values into an array and then casts them; encoding skips null fields unless
 * the encoder asks for defaults.
 */
package weblogin

import com.quaranix.messenger.android.feature.onboard.weblogin.JsData
import com.quaranix.messenger.android.feature.onboard.weblogin.Provider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for JsData, the data part of a message from the web page; every field is optional and
 * null when absent.
 */
object JsDataSerializer : GeneratedSerializer<JsData> {
    /**
     * The order here fixes each element's index; inserting a name shifts every later index in the
     * other three lists.
     */
    private val names = arrayOf("coyoNavbarColor", "logoutUrl", "provider", "sso", "global", "userId", "name", "params", "url")

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.feature.onboard.weblogin.JsData", this, names.size).apply {
        names.forEach { addElement(it, true) }
    }

    private val string = String.serializer().nullable
    private val boolean = Boolean.serializer().nullable

    /**
     * Entry n decodes element n: index 2 is a nullable set of Provider, each item read by
     * ProviderSerializer, and index 7 is a nullable string-to-string map.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        string, string, SetSerializer(ProviderSerializer).nullable, boolean, boolean, string, string,
        MapSerializer(String.serializer(), String.serializer()).nullable, string,
    )

    override fun deserialize(decoder: Decoder): JsData {
        // childSerializers builds a fresh array on each call, so it is fetched once here rather
        // than once per element.
        val children = childSerializers()
        val values = arrayOfNulls<Any>(names.size)
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Any index in 0..8 decodes with its child serializer and is given the value held so
            // far as the previous one; other indices throw.
            when (val index = input.decodeElementIndex(descriptor)) {
                in names.indices -> values[index] = input.decodeNullableSerializableElement(descriptor, index, children[index] as KSerializer<Any?>, values[index])
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A slot never read stays null, so a key missing from the input gives a null property.
        @Suppress("UNCHECKED_CAST")
        return JsData(
            coyoNavbarColor = values[0] as String?,
            logoutUrl = values[1] as String?,
            provider = values[2] as Set<Provider>?,
            sso = values[3] as Boolean?,
            global = values[4] as Boolean?,
            userId = values[5] as String?,
            name = values[6] as String?,
            params = values[7] as Map<String, String>?,
            url = values[8] as String?,
        )
    }

    override fun serialize(encoder: Encoder, value: JsData) {
        val children = childSerializers()
        val fields = arrayOf(value.coyoNavbarColor, value.logoutUrl, value.provider, value.sso, value.global, value.userId, value.name, value.params, value.url)
        val output = encoder.beginStructure(descriptor)
        // A null field is left out unless shouldEncodeElementDefault returns true, as with Json's
        // encodeDefaults; non-null fields are always written.
        fields.forEachIndexed { index, field ->
            if (field != null || output.shouldEncodeElementDefault(descriptor, index)) {
                output.encodeNullableSerializableElement(descriptor, index, children[index] as KSerializer<Any?>, field)
            }
        }
        output.endStructure(descriptor)
    }
}
