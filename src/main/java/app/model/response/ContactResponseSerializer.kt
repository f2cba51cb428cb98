/*
 * Converts ContactResponse objects to and from kotlinx.serialization formats through a
 * GeneratedSerializer with a 21-element descriptor. The descriptor, childSerializers, deserialize
 * and serialize all refer to each element by the same index from 0 to 20. Names, serializer types
 * and indices therefore have to be changed together in all four places. Decoding takes one of two
 * paths. The first is a fixed, in-order read of every element. The second is a keyed loop that
 * records each element it sees as a bit in an Int mask, which is passed to the ContactResponse
 * constructor as its first argument. Encoding writes an element when the format forces defaults or
 * when the value differs from a comparison value chosen for that element.
 */
package app.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * This is a stateless singleton. The descriptor is built once, when the object is initialized, and
 * every call shares it.
 */
object ContactResponseSerializer : GeneratedSerializer<ContactResponse> {
    /**
     * The descriptor is given this serializer and an element count of 21. Each addElement call
     * takes the next index, so the order of the calls below fixes each name's index: "id" is 0 and
     * "hasMessagingPermission" is 20. The true flag marks every element as optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.ContactResponse", this, 21).apply {
            addElement("id", true)
            addElement("displayName", true)
            addElement("displayNameInitials", true)
            // Keys are matched exactly as written, so the input must use "firstname" and
            // "lastname" in lower case, even though the locals and properties are firstName and
            // lastName.
            addElement("firstname", true)
            addElement("lastname", true)
            addElement("typeName", true)
            addElement("email", true)
            addElement("active", true)
            addElement("status", true)
            addElement("color", true)
            addElement("properties", true)
            addElement("imageUrls", true)
            addElement("externalWorkspaceMember", true)
            addElement("globalPermissions", true)
            addElement("slug", true)
            addElement("tenant", true)
            addElement("termsAcceptance", true)
            addElement("updatedId", true)
            addElement("language", true)
            // The value under the key "isTemporaryPassword" is held in the temporaryPassword local
            // and read from the value's temporaryPassword property.
            addElement("isTemporaryPassword", true)
            addElement("hasMessagingPermission", true)
        }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // Only entries 10 and 13 are taken from this array, through .value. Every other index uses
        // a built-in serializer or ImageUrlsSerializer directly.
        val serializers = ContactResponse.serializers
        // There is one serializer per descriptor index, in the same order. Indices 0–2, 13, 18 and
        // 20 are non-nullable, which matches the decodeStringElement, decodeSerializableElement
        // and decodeBooleanElement calls used for them in deserialize.
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            (serializers[10].value as KSerializer<Any>).nullable,
            ImageUrlsSerializer.nullable,
            Boolean.serializer().nullable,
            serializers[13].value,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer(),
            Boolean.serializer().nullable,
            Boolean.serializer(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ContactResponse {
        val desc0 = descriptor
        // Both paths below close this structure with endStructure on the same descriptor before
        // returning.
        val comp = decoder.beginStructure(desc0)
        val serializers = ContactResponse.serializers
        // In sequential mode the format supplies every element in index order, so each one is read
        // by its fixed index with no key lookup. Otherwise the keyed loop in the else branch runs.
        if (comp.decodeSequentially()) {
            val id = comp.decodeStringElement(desc0, 0)
            val displayName = comp.decodeStringElement(desc0, 1)
            val displayNameInitials = comp.decodeStringElement(desc0, 2)
            // Each nullable element starts from a previous value of null, because on this path it
            // is read exactly once.
            val firstName = comp.decodeNullableSerializableElement(desc0, 3, String.serializer(), null)
            val lastName = comp.decodeNullableSerializableElement(desc0, 4, String.serializer(), null)
            val typeName = comp.decodeNullableSerializableElement(desc0, 5, String.serializer(), null)
            val email = comp.decodeNullableSerializableElement(desc0, 6, String.serializer(), null)
            val active = comp.decodeNullableSerializableElement(desc0, 7, Boolean.serializer(), null)
            val status = comp.decodeNullableSerializableElement(desc0, 8, String.serializer(), null)
            val color = comp.decodeNullableSerializableElement(desc0, 9, String.serializer(), null)
            // The cast to Map<String, String>? is unchecked, so the result's type depends on what
            // serializers[10] produces.
            val properties = comp.decodeNullableSerializableElement(
                desc0, 10, serializers[10].value as DeserializationStrategy<Map<String, String>?>, null
            )
            val imageUrls = comp.decodeNullableSerializableElement(desc0, 11, ImageUrlsSerializer, null)
            val externalWorkspaceMember = comp.decodeNullableSerializableElement(desc0, 12, Boolean.serializer(), null)
            // Element 13 is read with the non-nullable decodeSerializableElement, unlike the
            // nullable reads around it.
            val globalPermissions = comp.decodeSerializableElement(
                desc0, 13, serializers[13].value as DeserializationStrategy<List<String>>, null
            )
            val slug = comp.decodeNullableSerializableElement(desc0, 14, String.serializer(), null)
            val tenant = comp.decodeNullableSerializableElement(desc0, 15, String.serializer(), null)
            val termsAcceptance = comp.decodeNullableSerializableElement(desc0, 16, String.serializer(), null)
            val updatedId = comp.decodeNullableSerializableElement(desc0, 17, Long.serializer(), null)
            val language = comp.decodeStringElement(desc0, 18)
            val temporaryPassword = comp.decodeNullableSerializableElement(desc0, 19, Boolean.serializer(), null)
            // Element 20 is read as a plain Boolean, so hasMessagingPermission is never null on
            // this path.
            val hasMessagingPermission = comp.decodeBooleanElement(desc0, 20)
            comp.endStructure(desc0)
            // every one of the 21 elements was read
            return ContactResponse(
                0x1FFFFF,
                id,
                displayName,
                displayNameInitials,
                firstName,
                lastName,
                typeName,
                email,
                active,
                status,
                color,
                properties,
                imageUrls,
                externalWorkspaceMember,
                globalPermissions,
                slug,
                tenant,
                termsAcceptance,
                updatedId,
                language,
                temporaryPassword,
                hasMessagingPermission,
            )
        } else {
            // i is the mask of elements seen: bit n (1 shl n) is set when element n is decoded.
            // For example, index 3 sets 8, index 10 sets 0x400, and all 21 bits together make
            // 0x1FFFFF.
            var i = 0
            var language: String? = null
            // Each local keeps its starting value if its key never appears: null, or false for
            // hasMessagingPermission. That element's bit then stays clear, and the constructor
            // receives both the value and the mask.
            var hasMessagingPermission = false
            var displayName: String? = null
            var displayNameInitials: String? = null
            var firstName: String? = null
            var lastName: String? = null
            var typeName: String? = null
            var email: String? = null
            var active: Boolean? = null
            var status: String? = null
            var color: String? = null
            var properties: Map<String, String>? = null
            var imageUrls: ImageUrls? = null
            var externalWorkspaceMember: Boolean? = null
            var globalPermissions: List<String>? = null
            var slug: String? = null
            var tenant: String? = null
            var termsAcceptance: String? = null
            var updatedId: Long? = null
            var temporaryPassword: Boolean? = null
            var id: String? = null
            var reading = true
            // Keys may arrive in any order. The loop ends only when decodeElementIndex returns -1,
            // the end-of-structure signal.
            while (reading) {
                // Any index outside 0–20 other than -1 throws UnknownFieldException carrying that
                // index.
                when (val decodeElementIndex = comp.decodeElementIndex(desc0)) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        // If the "id" key repeats, the later value replaces the earlier one.
                        // Or-ing bit 1 again leaves the mask unchanged.
                        id = comp.decodeStringElement(desc0, 0)
                        i = i or 1
                    }

                    1 -> {
                        displayName = comp.decodeStringElement(desc0, 1)
                        i = i or 2
                    }

                    2 -> {
                        displayNameInitials = comp.decodeStringElement(desc0, 2)
                        i = i or 4
                    }

                    3 -> {
                        // The current firstName is passed as the previous value, so a repeated key
                        // hands the earlier value to the decoder. The other nullable branches do
                        // the same.
                        firstName = comp.decodeNullableSerializableElement(desc0, 3, String.serializer(), firstName)
                        i = i or 8
                    }

                    4 -> {
                        lastName = comp.decodeNullableSerializableElement(desc0, 4, String.serializer(), lastName)
                        i = i or 16
                    }

                    5 -> {
                        typeName = comp.decodeNullableSerializableElement(desc0, 5, String.serializer(), typeName)
                        i = i or 32
                    }

                    6 -> {
                        email = comp.decodeNullableSerializableElement(desc0, 6, String.serializer(), email)
                        i = i or 64
                    }

                    7 -> {
                        active = comp.decodeNullableSerializableElement(desc0, 7, Boolean.serializer(), active)
                        i = i or 128
                    }

                    8 -> {
                        status = comp.decodeNullableSerializableElement(desc0, 8, String.serializer(), status)
                        i = i or 256
                    }

                    9 -> {
                        color = comp.decodeNullableSerializableElement(desc0, 9, String.serializer(), color)
                        i = i or 512
                    }

                    10 -> {
                        properties = comp.decodeNullableSerializableElement(
                            desc0, 10, serializers[10].value as DeserializationStrategy<Map<String, String>?>, properties
                        )
                        // From here the masks are written in hex, but the rule is unchanged: 0x400
                        // is 1 shl 10.
                        i = i or 0x400
                    }

                    11 -> {
                        imageUrls = comp.decodeNullableSerializableElement(desc0, 11, ImageUrlsSerializer, imageUrls)
                        i = i or 0x800
                    }

                    12 -> {
                        externalWorkspaceMember = comp.decodeNullableSerializableElement(desc0, 12, Boolean.serializer(), externalWorkspaceMember)
                        i = i or 0x1000
                    }

                    13 -> {
                        globalPermissions = comp.decodeSerializableElement(
                            desc0, 13, serializers[13].value as DeserializationStrategy<List<String>>, globalPermissions
                        )
                        // 8192 is 0x2000, bit 13, written in decimal unlike the hex masks around
                        // it.
                        i = i or 8192
                    }

                    14 -> {
                        slug = comp.decodeNullableSerializableElement(desc0, 14, String.serializer(), slug)
                        i = i or 0x4000
                    }

                    15 -> {
                        tenant = comp.decodeNullableSerializableElement(desc0, 15, String.serializer(), tenant)
                        i = i or 0x8000
                    }

                    16 -> {
                        termsAcceptance = comp.decodeNullableSerializableElement(desc0, 16, String.serializer(), termsAcceptance)
                        i = i or 0x10000
                    }

                    17 -> {
                        updatedId = comp.decodeNullableSerializableElement(desc0, 17, Long.serializer(), updatedId)
                        i = i or 0x20000
                    }

                    18 -> {
                        language = comp.decodeStringElement(desc0, 18)
                        i = i or 0x40000
                    }

                    19 -> {
                        temporaryPassword = comp.decodeNullableSerializableElement(desc0, 19, Boolean.serializer(), temporaryPassword)
                        i = i or 0x80000
                    }

                    20 -> {
                        hasMessagingPermission = comp.decodeBooleanElement(desc0, 20)
                        i = i or 0x100000
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
            // This is reached only after -1 has been seen, and it closes the structure opened by
            // beginStructure.
            comp.endStructure(desc0)
            // Worked example: an input with only "id" and "language" gives i = 1 or 0x40000 =
            // 0x40001, and every other local keeps its starting value. An input with all 21 keys
            // gives 0x1FFFFF, the same mask the sequential path passes.
            return ContactResponse(
                i,
                id,
                displayName,
                displayNameInitials,
                firstName,
                lastName,
                typeName,
                email,
                active,
                status,
                color,
                properties,
                imageUrls,
                externalWorkspaceMember,
                globalPermissions,
                slug,
                tenant,
                termsAcceptance,
                updatedId,
                language,
                temporaryPassword,
                hasMessagingPermission,
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ContactResponse) {
        val desc0 = descriptor
        val comp = encoder.beginStructure(desc0)
        val serializers = ContactResponse.serializers
        // For each element, shouldEncodeElementDefault lets the format force output. Otherwise the
        // element is written only when its value differs from the comparison value in the if. For
        // example, an id of "" is left out and "abc" is written.
        val forceId = comp.shouldEncodeElementDefault(desc0, 0)
        val id = value.id
        if (forceId || id != "") {
            comp.encodeStringElement(desc0, 0, id)
        }
        val forceDisplayName = comp.shouldEncodeElementDefault(desc0, 1)
        val displayName = value.displayName
        if (forceDisplayName || displayName != "") {
            comp.encodeStringElement(desc0, 1, displayName)
        }
        val forceDisplayNameInitials = comp.shouldEncodeElementDefault(desc0, 2)
        val displayNameInitials = value.displayNameInitials
        if (forceDisplayNameInitials || displayNameInitials != "") {
            comp.encodeStringElement(desc0, 2, displayNameInitials)
        }
        val forceFirstName = comp.shouldEncodeElementDefault(desc0, 3)
        val firstName = value.firstName
        // firstName is nullable but compared with "", so a null firstName is written as an
        // explicit null and only "" is skipped. The other nullable String elements follow the same
        // rule.
        if (forceFirstName || firstName != "") {
            comp.encodeNullableSerializableElement(desc0, 3, String.serializer(), firstName)
        }
        val forceLastName = comp.shouldEncodeElementDefault(desc0, 4)
        val lastName = value.lastName
        if (forceLastName || lastName != "") {
            comp.encodeNullableSerializableElement(desc0, 4, String.serializer(), lastName)
        }
        val forceTypeName = comp.shouldEncodeElementDefault(desc0, 5)
        val typeName = value.typeName
        if (forceTypeName || typeName != "") {
            comp.encodeNullableSerializableElement(desc0, 5, String.serializer(), typeName)
        }
        val forceEmail = comp.shouldEncodeElementDefault(desc0, 6)
        val email = value.email
        if (forceEmail || email != "") {
            comp.encodeNullableSerializableElement(desc0, 6, String.serializer(), email)
        }
        val forceActive = comp.shouldEncodeElementDefault(desc0, 7)
        val active = value.active
        // For active, null and true are written and false is skipped unless forced.
        // externalWorkspaceMember below follows the same rule.
        if (forceActive || active != false) {
            comp.encodeNullableSerializableElement(desc0, 7, Boolean.serializer(), active)
        }
        val forceStatus = comp.shouldEncodeElementDefault(desc0, 8)
        val status = value.status
        if (forceStatus || status != "") {
            comp.encodeNullableSerializableElement(desc0, 8, String.serializer(), status)
        }
        val forceColor = comp.shouldEncodeElementDefault(desc0, 9)
        val color = value.color
        if (forceColor || color != "") {
            comp.encodeNullableSerializableElement(desc0, 9, String.serializer(), color)
        }
        val forceProperties = comp.shouldEncodeElementDefault(desc0, 10)
        val properties = value.properties
        // A null map is not equal to emptyMap(), so null is written and only an empty map is
        // skipped. The value goes through serializers[10] cast to SerializationStrategy<Any>.
        if (forceProperties || properties != emptyMap<Any?, Any?>()) {
            comp.encodeNullableSerializableElement(desc0, 10, serializers[10].value as SerializationStrategy<Any>, properties)
        }
        val forceImageUrls = comp.shouldEncodeElementDefault(desc0, 11)
        val imageUrls = value.imageUrls
        // imageUrls is compared with null, so only a null value is skipped. temporaryPassword
        // below works the same way.
        if (forceImageUrls || imageUrls != null) {
            comp.encodeNullableSerializableElement(desc0, 11, ImageUrlsSerializer, imageUrls)
        }
        val forceExternalWorkspaceMember = comp.shouldEncodeElementDefault(desc0, 12)
        val externalWorkspaceMember = value.externalWorkspaceMember
        if (forceExternalWorkspaceMember || externalWorkspaceMember != false) {
            comp.encodeNullableSerializableElement(desc0, 12, Boolean.serializer(), externalWorkspaceMember)
        }
        val forceGlobalPermissions = comp.shouldEncodeElementDefault(desc0, 13)
        val globalPermissions = value.globalPermissions
        // Element 13 goes through the non-nullable encodeSerializableElement with the serializer
        // from ContactResponse.serializers. An empty list is skipped unless forced.
        if (forceGlobalPermissions || globalPermissions != emptyList<Any?>()) {
            comp.encodeSerializableElement(desc0, 13, serializers[13].value as SerializationStrategy<Any>, globalPermissions)
        }
        val forceSlug = comp.shouldEncodeElementDefault(desc0, 14)
        val slug = value.slug
        if (forceSlug || slug != "") {
            comp.encodeNullableSerializableElement(desc0, 14, String.serializer(), slug)
        }
        val forceTenant = comp.shouldEncodeElementDefault(desc0, 15)
        val tenant = value.tenant
        if (forceTenant || tenant != "") {
            comp.encodeNullableSerializableElement(desc0, 15, String.serializer(), tenant)
        }
        val forceTermsAcceptance = comp.shouldEncodeElementDefault(desc0, 16)
        val termsAcceptance = value.termsAcceptance
        if (forceTermsAcceptance || termsAcceptance != "") {
            comp.encodeNullableSerializableElement(desc0, 16, String.serializer(), termsAcceptance)
        }
        val forceUpdatedId = comp.shouldEncodeElementDefault(desc0, 17)
        val updatedId = value.updatedId
        // updatedId is written when forced, when null, or when it holds any value other than
        // Long.MIN_VALUE. So 0 and 42 are written, and only Long.MIN_VALUE is skipped.
        if (forceUpdatedId || updatedId == null || updatedId.toLong() != Long.MIN_VALUE) {
            comp.encodeNullableSerializableElement(desc0, 17, Long.serializer(), updatedId)
        }
        val forceLanguage = comp.shouldEncodeElementDefault(desc0, 18)
        val language = value.language
        if (forceLanguage || language != "") {
            // Element 18 is a non-nullable String, written with encodeStringElement, and "" is
            // skipped unless forced.
            comp.encodeStringElement(desc0, 18, language)
        }
        val forceTemporaryPassword = comp.shouldEncodeElementDefault(desc0, 19)
        val temporaryPassword = value.temporaryPassword
        if (forceTemporaryPassword || temporaryPassword != null) {
            comp.encodeNullableSerializableElement(desc0, 19, Boolean.serializer(), temporaryPassword)
        }
        val forceHasMessagingPermission = comp.shouldEncodeElementDefault(desc0, 20)
        val hasMessagingPermission = value.hasMessagingPermission
        // hasMessagingPermission is written when it is false or when the format forces defaults. A
        // true value is left out otherwise.
        if (forceHasMessagingPermission || !hasMessagingPermission) {
            comp.encodeBooleanElement(desc0, 20, hasMessagingPermission)
        }
        // The structure is closed only after all 21 checks have run in index order 0–20, matching
        // the descriptor.
        comp.endStructure(desc0)
    }
}
