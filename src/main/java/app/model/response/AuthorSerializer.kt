/*
 * Converts Author to and from kotlinx.serialization formats by hand, in the form the plugin
 * generates for a class of 35 nullable properties. The descriptor names the 35 elements in a fixed
 * order, and childSerializers gives each one its serializer at the same index. deserialize and
 * serialize walk those same indices. Decoding fills one local per element and sets one bit per
 * element in a Long mask; once the structure ends every bit must be set, otherwise
 * MissingFieldException lists the absent names. Encoding writes all 35 elements, nulls included,
 * so the output always has every key.
 */
package app.model.response

import app.data.ThumbNail
import app.data.ThumbNailSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer of Author: every element must be present, though any may be null.
 */
object AuthorSerializer : GeneratedSerializer<Author> {
    /** The same object, under the name the Java companions read. */
    @JvmField
    val instance: AuthorSerializer = this

    /**
     * The false flag on every element makes none of them optional: a key may hold null, but it
     * must appear. Indices 0 to 34 follow this order. Swapping two lines here without matching
     * changes in childSerializers, deserialize and serialize would pair names with the wrong
     * serializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.Author", this, 35).apply {
        addElement("active", false)
        addElement("anonymized", false)
        addElement("blockedUntil", false)
        addElement("color", false)
        addElement("displayName", false)
        addElement("displayNameInitials", false)
        addElement("email", false)
        addElement("entityId", false)
        addElement("externalWorkspaceMember", false)
        addElement("firstname", false)
        addElement("globalPermissions", false)
        addElement("properties", false)
        addElement("groups", false)
        addElement("id", false)
        addElement("language", false)
        addElement("lastLogin", false)
        addElement("lastname", false)
        addElement("loginCount", false)
        addElement("loginName", false)
        addElement("loginNameAlt", false)
        addElement("imageUrls", false)
        addElement("manager", false)
        addElement("moderatorMode", false)
        addElement("persistedDisplayName", false)
        addElement("public", false)
        addElement("remoteLogonName", false)
        addElement("remoteUserId", false)
        addElement("roles", false)
        addElement("slug", false)
        addElement("status", false)
        addElement("target", false)
        addElement("tenant", false)
        addElement("typeName", false)
        addElement("updatedId", false)
        addElement("username", false)
    }

    /**
     * Each entry is the nullable form of the serializer used at the same index below, so each
     * element's descriptor reports it as nullable. Nested types come from EntityIdSerializer,
     * AuthorPropertiesSerializer, ThumbNailSerializer and Target2Serializer. The three string
     * lists accept null items as well as a null list.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.BooleanSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, EntityIdSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, ListSerializer(StringSerializer.nullable).nullable, AuthorPropertiesSerializer.nullable, ListSerializer(StringSerializer.nullable).nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.IntSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, ThumbNailSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, ListSerializer(StringSerializer.nullable).nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, Target2Serializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.IntSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable)

    /**
     * Locals start at null, which is also what an element decoded as null yields. Only the mask
     * can tell a key that was present with null apart from a key that was missing.
     */
    override fun deserialize(decoder: Decoder): Author {
        // Element i sets the bit 2 to the power i. A Long is needed because the last indices use
        // bits above 31: index 31 sets 2147483648 and index 34 sets 17179869184, and an Int cannot
        // hold either value.
        var seen = 0L
        var active: Boolean? = null
        var anonymized: Boolean? = null
        var blockedUntil: String? = null
        var color: String? = null
        var displayName: String? = null
        var displayNameInitials: String? = null
        var email: String? = null
        var entityId: EntityId? = null
        var externalWorkspaceMember: Boolean? = null
        var firstname: String? = null
        var globalPermissions: List<String?>? = null
        var properties: AuthorProperties? = null
        var groups: List<String?>? = null
        var id: String? = null
        var language: String? = null
        var lastLogin: String? = null
        var lastname: String? = null
        var loginCount: Int? = null
        var loginName: String? = null
        var loginNameAlt: String? = null
        var imageUrls: ThumbNail? = null
        var manager: String? = null
        var moderatorMode: Boolean? = null
        var persistedDisplayName: String? = null
        var `public`: Boolean? = null
        var remoteLogonName: String? = null
        var remoteUserId: String? = null
        var roles: List<String?>? = null
        var slug: String? = null
        var status: String? = null
        var target: Target2? = null
        var tenant: String? = null
        var typeName: String? = null
        var updatedId: Int? = null
        var username: String? = null
        // beginStructure returns the composite decoder that the loop reads element by element.
        // endStructure is called on that same decoder once DECODE_DONE arrives.
        val input = decoder.beginStructure(descriptor)
        // decodeElementIndex returns the index of the next element in input order, so keys may
        // arrive in any order. DECODE_DONE ends the loop, and any other index outside 0 to 34
        // throws UnknownFieldException.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                // Case numbers are the descriptor indices, and each bit value below is 1L shifted
                // left by that index: index 0 is 1, index 10 is 1024 and index 20 is 1048576.
                0 -> {
                    active = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.BooleanSerializer, active)
                    // A repeated key is decoded again, and OR-ing a bit that is already set leaves
                    // the mask unchanged.
                    seen = seen or 1L
                }
                1 -> {
                    anonymized = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.BooleanSerializer, anonymized)
                    seen = seen or 2L
                }
                2 -> {
                    // blockedUntil, like lastLogin, stays the raw string from the input; this
                    // serializer does no parsing of it.
                    blockedUntil = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, blockedUntil)
                    seen = seen or 4L
                }
                3 -> {
                    color = input.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, color)
                    seen = seen or 8L
                }
                4 -> {
                    displayName = input.decodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, displayName)
                    seen = seen or 16L
                }
                5 -> {
                    displayNameInitials = input.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.StringSerializer, displayNameInitials)
                    seen = seen or 32L
                }
                6 -> {
                    email = input.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, email)
                    seen = seen or 64L
                }
                7 -> {
                    // EntityIdSerializer decodes the nested entity id object. A null in the input
                    // yields null without calling it.
                    entityId = input.decodeNullableSerializableElement(descriptor, 7, EntityIdSerializer, entityId)
                    seen = seen or 128L
                }
                8 -> {
                    externalWorkspaceMember = input.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.BooleanSerializer, externalWorkspaceMember)
                    seen = seen or 256L
                }
                9 -> {
                    firstname = input.decodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, firstname)
                    seen = seen or 512L
                }
                10 -> {
                    // The list may be null as a whole, and
                    // ListSerializer(StringSerializer.nullable) also lets single items be null, as
                    // in ["a", null].
                    globalPermissions = input.decodeNullableSerializableElement(descriptor, 10, ListSerializer(StringSerializer.nullable), globalPermissions)
                    seen = seen or 1024L
                }
                11 -> {
                    // AuthorPropertiesSerializer accepts only an empty object or null here. So a
                    // properties object with any key makes the whole Author fail with
                    // UnknownFieldException, unless the format skips unknown keys.
                    properties = input.decodeNullableSerializableElement(descriptor, 11, AuthorPropertiesSerializer, properties)
                    seen = seen or 2048L
                }
                12 -> {
                    groups = input.decodeNullableSerializableElement(descriptor, 12, ListSerializer(StringSerializer.nullable), groups)
                    seen = seen or 4096L
                }
                13 -> {
                    // id may be null after decoding, like every other element; the mask only
                    // proves that the key was present.
                    id = input.decodeNullableSerializableElement(descriptor, 13, kotlinx.serialization.internal.StringSerializer, id)
                    seen = seen or 8192L
                }
                14 -> {
                    language = input.decodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.internal.StringSerializer, language)
                    seen = seen or 16384L
                }
                15 -> {
                    lastLogin = input.decodeNullableSerializableElement(descriptor, 15, kotlinx.serialization.internal.StringSerializer, lastLogin)
                    seen = seen or 32768L
                }
                16 -> {
                    lastname = input.decodeNullableSerializableElement(descriptor, 16, kotlinx.serialization.internal.StringSerializer, lastname)
                    seen = seen or 65536L
                }
                17 -> {
                    // loginCount and updatedId are the two Int elements, and both are read through
                    // IntSerializer.
                    loginCount = input.decodeNullableSerializableElement(descriptor, 17, kotlinx.serialization.internal.IntSerializer, loginCount)
                    seen = seen or 131072L
                }
                18 -> {
                    loginName = input.decodeNullableSerializableElement(descriptor, 18, kotlinx.serialization.internal.StringSerializer, loginName)
                    seen = seen or 262144L
                }
                19 -> {
                    loginNameAlt = input.decodeNullableSerializableElement(descriptor, 19, kotlinx.serialization.internal.StringSerializer, loginNameAlt)
                    seen = seen or 524288L
                }
                20 -> {
                    // The element named imageUrls holds one ThumbNail object, not a list.
                    imageUrls = input.decodeNullableSerializableElement(descriptor, 20, ThumbNailSerializer, imageUrls)
                    seen = seen or 1048576L
                }
                21 -> {
                    manager = input.decodeNullableSerializableElement(descriptor, 21, kotlinx.serialization.internal.StringSerializer, manager)
                    seen = seen or 2097152L
                }
                22 -> {
                    moderatorMode = input.decodeNullableSerializableElement(descriptor, 22, kotlinx.serialization.internal.BooleanSerializer, moderatorMode)
                    seen = seen or 4194304L
                }
                23 -> {
                    persistedDisplayName = input.decodeNullableSerializableElement(descriptor, 23, kotlinx.serialization.internal.StringSerializer, persistedDisplayName)
                    seen = seen or 8388608L
                }
                24 -> {
                    // public is a Kotlin keyword, so the local is written in backticks; the
                    // element name stays public.
                    `public` = input.decodeNullableSerializableElement(descriptor, 24, kotlinx.serialization.internal.BooleanSerializer, `public`)
                    seen = seen or 16777216L
                }
                25 -> {
                    remoteLogonName = input.decodeNullableSerializableElement(descriptor, 25, kotlinx.serialization.internal.StringSerializer, remoteLogonName)
                    seen = seen or 33554432L
                }
                26 -> {
                    remoteUserId = input.decodeNullableSerializableElement(descriptor, 26, kotlinx.serialization.internal.StringSerializer, remoteUserId)
                    seen = seen or 67108864L
                }
                27 -> {
                    roles = input.decodeNullableSerializableElement(descriptor, 27, ListSerializer(StringSerializer.nullable), roles)
                    // roles is the third list of nullable strings, next to globalPermissions and
                    // groups.
                    seen = seen or 134217728L
                }
                28 -> {
                    slug = input.decodeNullableSerializableElement(descriptor, 28, kotlinx.serialization.internal.StringSerializer, slug)
                    seen = seen or 268435456L
                }
                29 -> {
                    status = input.decodeNullableSerializableElement(descriptor, 29, kotlinx.serialization.internal.StringSerializer, status)
                    seen = seen or 536870912L
                }
                30 -> {
                    // Target2Serializer decodes the nested target object at index 30, whose bit is
                    // 1073741824.
                    target = input.decodeNullableSerializableElement(descriptor, 30, Target2Serializer, target)
                    seen = seen or 1073741824L
                }
                31 -> {
                    tenant = input.decodeNullableSerializableElement(descriptor, 31, kotlinx.serialization.internal.StringSerializer, tenant)
                    seen = seen or 2147483648L
                }
                32 -> {
                    typeName = input.decodeNullableSerializableElement(descriptor, 32, kotlinx.serialization.internal.StringSerializer, typeName)
                    // Index 32 sets 4294967296, the first bit that lies wholly above the 32 bits
                    // of an Int.
                    seen = seen or 4294967296L
                }
                33 -> {
                    updatedId = input.decodeNullableSerializableElement(descriptor, 33, kotlinx.serialization.internal.IntSerializer, updatedId)
                    seen = seen or 8589934592L
                }
                34 -> {
                    username = input.decodeNullableSerializableElement(descriptor, 34, kotlinx.serialization.internal.StringSerializer, username)
                    // The last element sets bit 34, which is 17179869184; the 35 bits together sum
                    // to 34359738367.
                    seen = seen or 17179869184L
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs before the presence check, so the whole object has been consumed even
        // when the check throws.
        input.endStructure(descriptor)
        // (1L shl 35) - 1 is 34359738367, the mask with all 35 bits set, so any missing key makes
        // the two values differ.
        if (seen != (1L shl 35) - 1) {
            // Each index whose bit is clear is turned into its element name. Input that lacks only
            // email and tenant leaves the bits 64 and 2147483648 clear, and the exception lists
            // [email, tenant].
            throw MissingFieldException((0 until 35).filter { seen and (1L shl it) == 0L }.map { descriptor.getElementName(it) }, descriptor.serialName)
        }
        // Arguments go by position in descriptor order. A constructor reordered among parameters
        // of the same type would still compile and would swap values without any error.
        return Author(active, anonymized, blockedUntil, color, displayName, displayNameInitials, email, entityId, externalWorkspaceMember, firstname, globalPermissions, properties, groups, id, language, lastLogin, lastname, loginCount, loginName, loginNameAlt, imageUrls, manager, moderatorMode, persistedDisplayName, `public`, remoteLogonName, remoteUserId, roles, slug, status, target, tenant, typeName, updatedId, username)
    }

    /**
     * Unlike ArticleContextSerializer, no shouldEncodeElementDefault test guards any element here.
     * All 35 are written every time, with null values as explicit nulls, so deserialize can read
     * this output back without missing fields.
     */
    override fun serialize(encoder: Encoder, value: Author) {
        val output = encoder.beginStructure(descriptor)
        // Element indices here must match those in deserialize, since the descriptor supplies the
        // key name written for each index.
        output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.BooleanSerializer, value.active)
        output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.BooleanSerializer, value.anonymized)
        output.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.blockedUntil)
        output.encodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, value.color)
        output.encodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, value.displayName)
        output.encodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.StringSerializer, value.displayNameInitials)
        output.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, value.email)
        // A null entityId is written as null without calling EntityIdSerializer.
        output.encodeNullableSerializableElement(descriptor, 7, EntityIdSerializer, value.entityId)
        output.encodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.BooleanSerializer, value.externalWorkspaceMember)
        output.encodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, value.firstname)
        output.encodeNullableSerializableElement(descriptor, 10, ListSerializer(StringSerializer.nullable), value.globalPermissions)
        // AuthorPropertiesSerializer writes a non-null properties value as an empty object.
        output.encodeNullableSerializableElement(descriptor, 11, AuthorPropertiesSerializer, value.properties)
        output.encodeNullableSerializableElement(descriptor, 12, ListSerializer(StringSerializer.nullable), value.groups)
        output.encodeNullableSerializableElement(descriptor, 13, kotlinx.serialization.internal.StringSerializer, value.id)
        output.encodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.internal.StringSerializer, value.language)
        output.encodeNullableSerializableElement(descriptor, 15, kotlinx.serialization.internal.StringSerializer, value.lastLogin)
        output.encodeNullableSerializableElement(descriptor, 16, kotlinx.serialization.internal.StringSerializer, value.lastname)
        output.encodeNullableSerializableElement(descriptor, 17, kotlinx.serialization.internal.IntSerializer, value.loginCount)
        output.encodeNullableSerializableElement(descriptor, 18, kotlinx.serialization.internal.StringSerializer, value.loginName)
        output.encodeNullableSerializableElement(descriptor, 19, kotlinx.serialization.internal.StringSerializer, value.loginNameAlt)
        // ThumbNailSerializer writes imageUrls, the same serializer that deserialize uses at index
        // 20.
        output.encodeNullableSerializableElement(descriptor, 20, ThumbNailSerializer, value.imageUrls)
        output.encodeNullableSerializableElement(descriptor, 21, kotlinx.serialization.internal.StringSerializer, value.manager)
        output.encodeNullableSerializableElement(descriptor, 22, kotlinx.serialization.internal.BooleanSerializer, value.moderatorMode)
        output.encodeNullableSerializableElement(descriptor, 23, kotlinx.serialization.internal.StringSerializer, value.persistedDisplayName)
        // The backticked property value.`public` is written under the element name public.
        output.encodeNullableSerializableElement(descriptor, 24, kotlinx.serialization.internal.BooleanSerializer, value.`public`)
        output.encodeNullableSerializableElement(descriptor, 25, kotlinx.serialization.internal.StringSerializer, value.remoteLogonName)
        output.encodeNullableSerializableElement(descriptor, 26, kotlinx.serialization.internal.StringSerializer, value.remoteUserId)
        output.encodeNullableSerializableElement(descriptor, 27, ListSerializer(StringSerializer.nullable), value.roles)
        output.encodeNullableSerializableElement(descriptor, 28, kotlinx.serialization.internal.StringSerializer, value.slug)
        output.encodeNullableSerializableElement(descriptor, 29, kotlinx.serialization.internal.StringSerializer, value.status)
        // Target2Serializer writes target, mirroring index 30 in deserialize.
        output.encodeNullableSerializableElement(descriptor, 30, Target2Serializer, value.target)
        output.encodeNullableSerializableElement(descriptor, 31, kotlinx.serialization.internal.StringSerializer, value.tenant)
        output.encodeNullableSerializableElement(descriptor, 32, kotlinx.serialization.internal.StringSerializer, value.typeName)
        output.encodeNullableSerializableElement(descriptor, 33, kotlinx.serialization.internal.IntSerializer, value.updatedId)
        // username at index 34 is the last element the descriptor declares, after which the
        // structure is closed.
        output.encodeNullableSerializableElement(descriptor, 34, kotlinx.serialization.internal.StringSerializer, value.username)
        output.endStructure(descriptor)
    }
}
