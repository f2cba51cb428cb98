/*
 * Converts FormAppDataResponse to and from any kotlinx.serialization format. It covers seventeen
 * elements, and each one is both nullable and marked optional. The descriptor built once in init
 * fixes every element's name and index. childSerializers, deserialize and serialize must follow
 * the same index order, because element 8 uses PermissionsSerializer and element 14 uses
 * SettingsSerializer only by position. Decoding fills local variables plus a bitmask of the
 * elements it saw, then passes both to the FormAppDataResponse constructor. Encoding writes an
 * element only when it is non-null or the encoder asks for defaults.
 */
package app.model.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-ins are required because GeneratedSerializer and PluginGeneratedSerialDescriptor belong
 * to the library's internal API. Being an object, the serializer and its descriptor exist once and
 * are shared by every call.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FormAppDataResponseSerializer : GeneratedSerializer<FormAppDataResponse> {
    /**
     * Declared without an initializer and assigned exactly once at the end of init. Any code
     * reading it during init, before that assignment, would see it unset.
     */
    override val descriptor: SerialDescriptor

    init {
        // The third argument is the element count. It must equal the seventeen addElement calls
        // below and the seventeen entries in childSerializers, or index lookups fall out of range.
        val serialDescriptor =
            PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.FormAppDataResponse", this, 17)
        // The true flag marks the element optional in the descriptor. This matches the nullable,
        // null-defaulting slots the decoder fills, so input may omit any of these keys.
        serialDescriptor.addElement("active", true)
        serialDescriptor.addElement("created", true)
        serialDescriptor.addElement("defaultLanguage", true)
        serialDescriptor.addElement("displayName", true)
        serialDescriptor.addElement("id", true)
        serialDescriptor.addElement("key", true)
        serialDescriptor.addElement("modified", true)
        serialDescriptor.addElement("name", true)
        // The serial name has a leading underscore while the local variable and property are
        // called permissions. Changing only one side would stop the key from matching.
        serialDescriptor.addElement("_permissions", true)
        serialDescriptor.addElement("rootFolderId", true)
        serialDescriptor.addElement("senderId", true)
        serialDescriptor.addElement("senderName", true)
        serialDescriptor.addElement("senderSlug", true)
        serialDescriptor.addElement("senderType", true)
        serialDescriptor.addElement("settings", true)
        serialDescriptor.addElement("slug", true)
        serialDescriptor.addElement("typeName", true)
        descriptor = serialDescriptor
    }

    /**
     * The entries are listed in descriptor index order, 0 through 16. Each is wrapped with
     * nullable so an explicit null in the input is accepted for every element, including the
     * Permissions and Settings objects.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Boolean.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            PermissionsSerializer.nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            SettingsSerializer.nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }

    /**
     * Opens the structure, reads it by one of two paths, closes it, and builds the result.
     * Elements absent from the input stay null and their mask bits stay clear.
     */
    override fun deserialize(decoder: Decoder): FormAppDataResponse {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        // True only when the format promises every element in index order. In that case the fast
        // path below reads each index directly, without asking which element comes next.
        val decodeSequentially = beginStructure.decodeSequentially()
        var mask = 0
        var active: Boolean? = null
        var created: Long? = null
        var defaultLanguage: String? = null
        var displayName: String? = null
        var id: String? = null
        var key: String? = null
        var modified: Long? = null
        var name: String? = null
        var permissions: Permissions2? = null
        var rootFolderId: String? = null
        var senderId: String? = null
        var senderName: String? = null
        var senderSlug: String? = null
        var senderType: String? = null
        var settings: Settings? = null
        var slug: String? = null
        var typeName: String? = null
        // Fast path: each element is read at its fixed index. The previous value passed is null
        // because nothing has been read yet.
        if (decodeSequentially) {
            active = beginStructure.decodeNullableSerializableElement(serialDescriptor, 0, Boolean.serializer(), null)
            created = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, Long.serializer(), null)
            defaultLanguage = beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), null)
            displayName = beginStructure.decodeNullableSerializableElement(serialDescriptor, 3, String.serializer(), null)
            id = beginStructure.decodeNullableSerializableElement(serialDescriptor, 4, String.serializer(), null)
            key = beginStructure.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), null)
            modified = beginStructure.decodeNullableSerializableElement(serialDescriptor, 6, Long.serializer(), null)
            name = beginStructure.decodeNullableSerializableElement(serialDescriptor, 7, String.serializer(), null)
            permissions = beginStructure.decodeNullableSerializableElement(serialDescriptor, 8, PermissionsSerializer, null)
            rootFolderId = beginStructure.decodeNullableSerializableElement(serialDescriptor, 9, String.serializer(), null)
            senderId = beginStructure.decodeNullableSerializableElement(serialDescriptor, 10, String.serializer(), null)
            senderName = beginStructure.decodeNullableSerializableElement(serialDescriptor, 11, String.serializer(), null)
            senderSlug = beginStructure.decodeNullableSerializableElement(serialDescriptor, 12, String.serializer(), null)
            senderType = beginStructure.decodeNullableSerializableElement(serialDescriptor, 13, String.serializer(), null)
            settings = beginStructure.decodeNullableSerializableElement(serialDescriptor, 14, SettingsSerializer, null)
            slug = beginStructure.decodeNullableSerializableElement(serialDescriptor, 15, String.serializer(), null)
            typeName = beginStructure.decodeNullableSerializableElement(serialDescriptor, 16, String.serializer(), null)
            // All 17 elements were read, so every bit of the mask is set
            mask = 131071
        } else {
            // Slow path: elements arrive in whatever order the input holds them. A missing element
            // is simply never visited.
            var reading = true
            while (reading) {
                // Returns the index of the next element in the input, matched against the
                // descriptor's names, or -1 when the structure has ended.
                val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
                when (decodeElementIndex) {
                    -1 -> reading = false
                    0 -> {
                        // The current variable is passed as the previous value. If the same key
                        // appears twice, the later read overwrites the earlier one, and OR-ing the
                        // same bit again leaves the mask unchanged.
                        active = beginStructure.decodeNullableSerializableElement(serialDescriptor, 0, Boolean.serializer(), active)
                        // Element i sets bit 1 shl i. For example, input holding only active and
                        // id yields 1 or 16 = 17.
                        mask = mask or 1
                    }
                    1 -> {
                        created = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, Long.serializer(), created)
                        mask = mask or 2
                    }
                    2 -> {
                        defaultLanguage = beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), defaultLanguage)
                        mask = mask or 4
                    }
                    3 -> {
                        displayName = beginStructure.decodeNullableSerializableElement(serialDescriptor, 3, String.serializer(), displayName)
                        mask = mask or 8
                    }
                    4 -> {
                        id = beginStructure.decodeNullableSerializableElement(serialDescriptor, 4, String.serializer(), id)
                        mask = mask or 16
                    }
                    5 -> {
                        key = beginStructure.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), key)
                        mask = mask or 32
                    }
                    6 -> {
                        modified = beginStructure.decodeNullableSerializableElement(serialDescriptor, 6, Long.serializer(), modified)
                        mask = mask or 64
                    }
                    7 -> {
                        name = beginStructure.decodeNullableSerializableElement(serialDescriptor, 7, String.serializer(), name)
                        mask = mask or 128
                    }
                    8 -> {
                        // The value is read through PermissionsSerializer into a Permissions2
                        // variable, under the serial name _permissions.
                        permissions = beginStructure.decodeNullableSerializableElement(serialDescriptor, 8, PermissionsSerializer, permissions)
                        mask = mask or 256
                    }
                    9 -> {
                        rootFolderId = beginStructure.decodeNullableSerializableElement(serialDescriptor, 9, String.serializer(), rootFolderId)
                        mask = mask or 512
                    }
                    10 -> {
                        senderId = beginStructure.decodeNullableSerializableElement(serialDescriptor, 10, String.serializer(), senderId)
                        mask = mask or 1024
                    }
                    11 -> {
                        senderName = beginStructure.decodeNullableSerializableElement(serialDescriptor, 11, String.serializer(), senderName)
                        mask = mask or 2048
                    }
                    12 -> {
                        senderSlug = beginStructure.decodeNullableSerializableElement(serialDescriptor, 12, String.serializer(), senderSlug)
                        mask = mask or 4096
                    }
                    13 -> {
                        senderType = beginStructure.decodeNullableSerializableElement(serialDescriptor, 13, String.serializer(), senderType)
                        mask = mask or 8192
                    }
                    14 -> {
                        // The nested settings object is decoded entirely by SettingsSerializer
                        // before control returns to this loop.
                        settings = beginStructure.decodeNullableSerializableElement(serialDescriptor, 14, SettingsSerializer, settings)
                        mask = mask or 16384
                    }
                    15 -> {
                        slug = beginStructure.decodeNullableSerializableElement(serialDescriptor, 15, String.serializer(), slug)
                        mask = mask or 32768
                    }
                    16 -> {
                        typeName = beginStructure.decodeNullableSerializableElement(serialDescriptor, 16, String.serializer(), typeName)
                        // This is the highest bit, 1 shl 16. Summing all seventeen bits, 1 through
                        // 65536, gives 131071, the value the fast path sets at once.
                        mask = mask or 65536
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Runs after both paths so the decoder closes the object it opened in beginStructure.
        // Reading further elements after this point would be out of order.
        beginStructure.endStructure(serialDescriptor)
        // The mask goes first, followed by the values in the same order as the descriptor indices.
        return FormAppDataResponse(
            mask, active, created, defaultLanguage, displayName, id, key, modified, name, permissions,
            rootFolderId, senderId, senderName, senderSlug, senderType, settings, slug, typeName
        )
    }

    /**
     * Writes the elements in index order inside one structure. A null property is skipped unless
     * the format asks for default values to be encoded; in that case it is written as an explicit
     * null.
     */
    override fun serialize(encoder: Encoder, value: FormAppDataResponse) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        // Example: with a format that does not encode defaults, active = null skips this call and
        // no active key is written. active = false is written, because only null is tested here.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || value.active != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 0, Boolean.serializer(), value.active)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || value.created != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, Long.serializer(), value.created)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 2) || value.defaultLanguage != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), value.defaultLanguage)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 3) || value.displayName != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 3, String.serializer(), value.displayName)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 4) || value.id != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 4, String.serializer(), value.id)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 5) || value.key != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), value.key)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 6) || value.modified != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 6, Long.serializer(), value.modified)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 7) || value.name != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 7, String.serializer(), value.name)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 8) || value.permissions != null) {
            // Written under the serial name _permissions through PermissionsSerializer, the same
            // serializer the decoder uses for index 8.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 8, PermissionsSerializer, value.permissions)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 9) || value.rootFolderId != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 9, String.serializer(), value.rootFolderId)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 10) || value.senderId != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 10, String.serializer(), value.senderId)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 11) || value.senderName != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 11, String.serializer(), value.senderName)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 12) || value.senderSlug != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 12, String.serializer(), value.senderSlug)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 13) || value.senderType != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 13, String.serializer(), value.senderType)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 14) || value.settings != null) {
            // A non-null settings object is encoded as a nested structure by SettingsSerializer.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 14, SettingsSerializer, value.settings)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 15) || value.slug != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 15, String.serializer(), value.slug)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 16) || value.typeName != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 16, String.serializer(), value.typeName)
        }
        // Closes the structure opened above, after all seventeen guarded writes.
        beginStructure.endStructure(serialDescriptor)
    }
}
