/*
 * Converts AppResponse to and from a structured format field by field. The descriptor fixes
 * sixteen element names at indices 0 to 15, and childSerializers, the decode branches, the
 * constructor call and the encode lines all use those same indices and order, so adding or moving
 * an element means changing all five together. Decoding starts every field at its default,
 * overwrites it for each element present, and rejects indices it does not know. Encoding skips an
 * element whose value equals that default unless the format asks for defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.AppPermissionResponse
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.AppSettingsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of AppResponse; every element is optional.
 */
object AppResponseSerializer : GeneratedSerializer<AppResponse> {
    /**
     * The true flag marks each element optional, so the data may leave any of them out; the count
     * of sixteen must match the addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.AppResponse", this, 16).apply {
        addElement("id", true)
        addElement("key", true)
        addElement("displayName", true)
        addElement("slug", true)
        addElement("typeName", true)
        addElement("active", true)
        addElement("senderId", true)
        addElement("senderSlug", true)
        addElement("senderType", true)
        addElement("senderName", true)
        addElement("rootFolderId", true)
        // The serial name keeps its leading underscore and must match the key in the data exactly.
        addElement("_permissions", true)
        addElement("group", true)
        addElement("settings", true)
        addElement("defaultLanguage", true)
        addElement("navigationName", true)
    }

    /**
     * Positions follow the descriptor: id and key are non-null strings, active is a boolean,
     * _permissions and settings use the nested serializers, and every other entry accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, AppPermissionResponseSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, AppSettingsResponseSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): AppResponse {
        // Bit i of seen is set when element i is read, e.g. element 15 sets 32768, and an object
        // holding all sixteen gives 65535.
        var seen = 0
        // These are the values used when an element is absent: empty strings for id and key, false
        // for active and null for the rest. serialize compares against the same values.
        var id: String = ""
        var key: String = ""
        var displayName: String? = null
        var slug: String? = null
        var typeName: String? = null
        var active: Boolean = false
        var senderId: String? = null
        var senderSlug: String? = null
        var senderType: String? = null
        var senderName: String? = null
        var rootFolderId: String? = null
        var _permissions: AppPermissionResponse? = null
        var group: String? = null
        var settings: AppSettingsResponse? = null
        var defaultLanguage: String? = null
        var navigationName: String? = null
        // beginStructure and the endStructure after the loop bracket one object; all element reads
        // happen between them.
        val input = decoder.beginStructure(descriptor)
        // decodeElementIndex returns the index of the next element present, in whatever order the
        // data holds them, until DECODE_DONE. An element that appears twice is read again, and the
        // variable keeps the last value.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // id and key are read as plain strings with no null allowed, unlike the
                    // nullable elements below.
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    key = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // The current value is passed in as the element's previous value; it is null
                    // unless displayName already appeared earlier in the same object.
                    displayName = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, displayName)
                    seen = seen or 4
                }
                3 -> {
                    slug = input.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, slug)
                    seen = seen or 8
                }
                4 -> {
                    typeName = input.decodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, typeName)
                    seen = seen or 16
                }
                5 -> {
                    // active is read as a plain boolean, so it stays false when absent.
                    active = input.decodeBooleanElement(descriptor, 5)
                    seen = seen or 32
                }
                6 -> {
                    senderId = input.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, senderId)
                    seen = seen or 64
                }
                7 -> {
                    senderSlug = input.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.StringSerializer, senderSlug)
                    seen = seen or 128
                }
                8 -> {
                    senderType = input.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.StringSerializer, senderType)
                    seen = seen or 256
                }
                9 -> {
                    senderName = input.decodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, senderName)
                    seen = seen or 512
                }
                10 -> {
                    rootFolderId = input.decodeNullableSerializableElement(descriptor, 10, kotlinx.serialization.internal.StringSerializer, rootFolderId)
                    seen = seen or 1024
                }
                11 -> {
                    // The nested permissions object is decoded by AppPermissionResponseSerializer,
                    // which accepts only an empty object; a null in the data leaves _permissions
                    // null.
                    _permissions = input.decodeNullableSerializableElement(descriptor, 11, AppPermissionResponseSerializer, _permissions)
                    seen = seen or 2048
                }
                12 -> {
                    group = input.decodeNullableSerializableElement(descriptor, 12, kotlinx.serialization.internal.StringSerializer, group)
                    seen = seen or 4096
                }
                13 -> {
                    // settings is decoded by AppSettingsResponseSerializer, which in turn reads
                    // its translatedContent list.
                    settings = input.decodeNullableSerializableElement(descriptor, 13, AppSettingsResponseSerializer, settings)
                    seen = seen or 8192
                }
                14 -> {
                    defaultLanguage = input.decodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.internal.StringSerializer, defaultLanguage)
                    seen = seen or 16384
                }
                15 -> {
                    navigationName = input.decodeNullableSerializableElement(descriptor, 15, kotlinx.serialization.internal.StringSerializer, navigationName)
                    seen = seen or 32768
                }
                // DECODE_DONE ends the loop; any index outside 0 to 15 fails with
                // UnknownFieldException instead of being skipped.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Arguments go in descriptor order, e.g. data with only id "a1" and active true yields
        // AppResponse("a1", "", null, null, null, true, ...) with every remaining field at its
        // default.
        return AppResponse(id, key, displayName, slug, typeName, active, senderId, senderSlug, senderType, senderName, rootFolderId, _permissions, group, settings, defaultLanguage, navigationName)
    }

    /**
     * Writes elements in index order. Each line writes its element only when the value differs
     * from its default or shouldEncodeElementDefault asks for defaults.
     */
    override fun serialize(encoder: Encoder, value: AppResponse) {
        val output = encoder.beginStructure(descriptor)
        // When defaults are not encoded, an empty id is omitted, and reading it back gives the
        // empty string again through the default in deserialize.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != "") output.encodeStringElement(descriptor, 0, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.key != "") output.encodeStringElement(descriptor, 1, value.key)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.displayName != null) output.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.displayName)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.slug != null) output.encodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, value.slug)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.typeName != null) output.encodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, value.typeName)
        // A false active is left out under the same rule, and deserialize restores it as false.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.active != false) output.encodeBooleanElement(descriptor, 5, value.active)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.senderId != null) output.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, value.senderId)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.senderSlug != null) output.encodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.StringSerializer, value.senderSlug)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.senderType != null) output.encodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.StringSerializer, value.senderType)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.senderName != null) output.encodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, value.senderName)
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.rootFolderId != null) output.encodeNullableSerializableElement(descriptor, 10, kotlinx.serialization.internal.StringSerializer, value.rootFolderId)
        // Nested values reuse the serializers from decoding, so a non-null _permissions is written
        // as an empty object.
        if (output.shouldEncodeElementDefault(descriptor, 11) || value._permissions != null) output.encodeNullableSerializableElement(descriptor, 11, AppPermissionResponseSerializer, value._permissions)
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.group != null) output.encodeNullableSerializableElement(descriptor, 12, kotlinx.serialization.internal.StringSerializer, value.group)
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.settings != null) output.encodeNullableSerializableElement(descriptor, 13, AppSettingsResponseSerializer, value.settings)
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.defaultLanguage != null) output.encodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.internal.StringSerializer, value.defaultLanguage)
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.navigationName != null) output.encodeNullableSerializableElement(descriptor, 15, kotlinx.serialization.internal.StringSerializer, value.navigationName)
        output.endStructure(descriptor)
    }
}
