/*
 * Converts Settings to and from a structured format with ten elements, all optional and all
 * nullable: strings, booleans and three lists of strings. The descriptor fixes names and indices 0
 * to 9, and childSerializers wraps each element's serializer as nullable, taking the list
 * serializers from Settings.`$childSerializers`. deserialize fills ten local variables, starting
 * from null, and sets one bit per element read; it then passes the mask and values to the Settings
 * decoding constructor. serialize writes an element only when it is non-null or the format asks
 * for defaults, so null fields usually vanish from the output.
 */
package app.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SettingsSerializer: GeneratedSerializer<Settings> {
    override val descriptor: SerialDescriptor = run {
        // The count 10 must match the ten addElement calls, and true marks every element optional,
        // so a payload with none of these keys still decodes.
        val elemDesc = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.Settings", this, 10)
        elemDesc.addElement("description", true)
        elemDesc.addElement("emailConfirmation", true)
        elemDesc.addElement("notification", true)
        elemDesc.addElement("recipientAddresses", true)
        elemDesc.addElement("recipientGroupIds", true)
        elemDesc.addElement("recipientIds", true)
        elemDesc.addElement("seeResults", true)
        elemDesc.addElement("submitLimit", true)
        elemDesc.addElement("submitLimitActive", true)
        elemDesc.addElement("title", true)
        elemDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only entries 3, 4 and 5 of this array are read here, matching the list elements; reading
        // .value forces each Lazy serializer into existence on first use.
        val lazySerializers = Settings.`$childSerializers`
        return arrayOf(
            kotlinx.serialization.internal.StringSerializer.nullable,
            kotlinx.serialization.internal.BooleanSerializer.nullable,
            kotlinx.serialization.internal.StringSerializer.nullable,
            (lazySerializers[3].value as KSerializer<List<String>>).nullable,
            (lazySerializers[4].value as KSerializer<List<String>>).nullable,
            (lazySerializers[5].value as KSerializer<List<String>>).nullable,
            kotlinx.serialization.internal.BooleanSerializer.nullable,
            kotlinx.serialization.internal.StringSerializer.nullable,
            kotlinx.serialization.internal.BooleanSerializer.nullable,
            kotlinx.serialization.internal.StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): Settings {
        var description: String? = null
        // Bit i stands for element i, so title at index 9 is bit 512, and a payload carrying every
        // key gives seen = 1023.
        var seen: Int = 0
        var emailConfirmation: Boolean? = null
        var notification: String? = null
        var recipientAddresses: List<String>? = null
        var recipientGroupIds: List<String>? = null
        var recipientIds: List<String>? = null
        var seeResults: Boolean? = null
        var submitLimit: String? = null
        var submitLimitActive: Boolean? = null
        var title: String? = null
        val composite = decoder.beginStructure(descriptor)
        // Fetched once per call, so the same Lazy entries serve both decoding branches below.
        val lazySerializers = Settings.`$childSerializers`
        // Only taken when the format guarantees all ten elements in index order; each is then read
        // directly by its fixed index.
        if (composite.decodeSequentially()) { // sequential decoding protocol
            // The current local value, null at this point, is passed as the previous value; the
            // library lets a format use it when an element repeats.
            description = composite.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, description)
            seen = 1 or seen
            emailConfirmation = composite.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.BooleanSerializer, emailConfirmation)
            seen = 2 or seen
            notification = composite.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, notification)
            seen = 4 or seen
            // An explicit null list decodes to null but still sets bit 8, which is how the
            // constructor can tell an explicit null apart from an absent key.
            recipientAddresses = composite.decodeNullableSerializableElement(descriptor, 3, lazySerializers[3].value as DeserializationStrategy<List<String>>, recipientAddresses)
            seen = 8 or seen
            recipientGroupIds = composite.decodeNullableSerializableElement(descriptor, 4, lazySerializers[4].value as DeserializationStrategy<List<String>>, recipientGroupIds)
            seen = 16 or seen
            recipientIds = composite.decodeNullableSerializableElement(descriptor, 5, lazySerializers[5].value as DeserializationStrategy<List<String>>, recipientIds)
            seen = 32 or seen
            seeResults = composite.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.BooleanSerializer, seeResults)
            seen = 64 or seen
            submitLimit = composite.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.StringSerializer, submitLimit)
            seen = 128 or seen
            submitLimitActive = composite.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.BooleanSerializer, submitLimitActive)
            seen = 256 or seen
            title = composite.decodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, title)
            seen = 512 or seen
        } else {
            var done = false
            while (!done) {
                // Keys may come in any order or not at all. For example, a payload holding only
                // title and seeResults leaves seen = 512 or 64 = 576, and the other eight locals
                // stay null.
                val index = composite.decodeElementIndex(descriptor)
                // Index -1 ends the loop, and any index outside 0 to 9 throws
                // UnknownFieldException, which aborts the whole decode.
                when (index) {
                    -1 -> done = true
                    0 -> {
                        description = composite.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, description)
                        seen = 1 or seen
                    }
                    1 -> {
                        emailConfirmation = composite.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.BooleanSerializer, emailConfirmation)
                        seen = 2 or seen
                    }
                    2 -> {
                        notification = composite.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, notification)
                        seen = 4 or seen
                    }
                    3 -> {
                        // A second occurrence of this key replaces the first list rather than
                        // appending to it, unless the format merges through the previous value
                        // passed in.
                        recipientAddresses = composite.decodeNullableSerializableElement(descriptor, 3, lazySerializers[3].value as DeserializationStrategy<List<String>>, recipientAddresses)
                        seen = 8 or seen
                    }
                    4 -> {
                        recipientGroupIds = composite.decodeNullableSerializableElement(descriptor, 4, lazySerializers[4].value as DeserializationStrategy<List<String>>, recipientGroupIds)
                        seen = 16 or seen
                    }
                    5 -> {
                        recipientIds = composite.decodeNullableSerializableElement(descriptor, 5, lazySerializers[5].value as DeserializationStrategy<List<String>>, recipientIds)
                        seen = 32 or seen
                    }
                    6 -> {
                        seeResults = composite.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.BooleanSerializer, seeResults)
                        seen = 64 or seen
                    }
                    7 -> {
                        submitLimit = composite.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.StringSerializer, submitLimit)
                        seen = 128 or seen
                    }
                    8 -> {
                        submitLimitActive = composite.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.BooleanSerializer, submitLimitActive)
                        seen = 256 or seen
                    }
                    9 -> {
                        title = composite.decodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, title)
                        seen = 512 or seen
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed in both branches before the object is built; returning without
        // this call would leave the format's reader unfinished.
        composite.endStructure(descriptor)
        // Argument order must follow the constructor: the mask first, then the ten values in
        // descriptor index order.
        return Settings(seen, description, emailConfirmation, notification, recipientAddresses, recipientGroupIds, recipientIds, seeResults, submitLimit, submitLimitActive, title)
    }

    /**
     * Mirrors deserialize element for element, using the same indices and the same serializers
     * from Settings.`$childSerializers`.
     */
    override fun serialize(encoder: Encoder, value: Settings) {
        val composite = encoder.beginStructure(descriptor)
        val lazySerializers = Settings.`$childSerializers`
        // Each line follows one rule. An element is skipped when its value is null, unless
        // shouldEncodeElementDefault says the format wants defaults written. For example, a
        // Settings with only title set writes just the title element under a format that omits
        // defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.description != null) composite.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.description)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.emailConfirmation != null) composite.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.BooleanSerializer, value.emailConfirmation)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.notification != null) composite.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.notification)
        // The list casts mirror those in deserialize. A non-null empty list is still written,
        // because only null counts as the default here.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.recipientAddresses != null) composite.encodeNullableSerializableElement(descriptor, 3, lazySerializers[3].value as SerializationStrategy<List<String>>, value.recipientAddresses)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.recipientGroupIds != null) composite.encodeNullableSerializableElement(descriptor, 4, lazySerializers[4].value as SerializationStrategy<List<String>>, value.recipientGroupIds)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.recipientIds != null) composite.encodeNullableSerializableElement(descriptor, 5, lazySerializers[5].value as SerializationStrategy<List<String>>, value.recipientIds)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.seeResults != null) composite.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.BooleanSerializer, value.seeResults)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.submitLimit != null) composite.encodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.StringSerializer, value.submitLimit)
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.submitLimitActive != null) composite.encodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.BooleanSerializer, value.submitLimitActive)
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.title != null) composite.encodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, value.title)
        composite.endStructure(descriptor)
    }
}
