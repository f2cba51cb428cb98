/*
 * Reads and writes PermissionsResponse as eleven optional, nullable Boolean flags. deserialize
 * starts each flag at its default and overwrites it when the decoder yields that element. Eight
 * flags default to false; actAsSender, accessOriginalAuthor and sticky default to null. serialize
 * uses the same defaults: a flag equal to its default is left out unless the format asks for
 * defaults. If one default changes, both methods must change together, or a value left out on
 * write would come back different on read.
 */
package app.serialization

import app.model.response.PermissionsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for PermissionsResponse; every permission may be left out and keeps its default.
 */
object PermissionsResponseSerializer : GeneratedSerializer<PermissionsResponse> {
    /**
     * The serial name is the receive-model path, while the Kotlin type is in app.model.response;
     * formats that record type names see the serial name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.PermissionsResponse", this, 11).apply {
        // Every element is optional; the order of these calls fixes indices 0 to 10, which both
        // methods use.
        addElement("edit", true)
        addElement("like", true)
        addElement("share", true)
        addElement("comment", true)
        addElement("delete", true)
        // actAsSender, accessOriginalAuthor and sticky are the three flags whose default is null
        // rather than false.
        addElement("actAsSender", true)
        addElement("accessOriginalAuthor", true)
        addElement("sticky", true)
        addElement("manageApps", true)
        addElement("manage", true)
        addElement("report", true)
    }

    /**
     * There are eleven nullable Boolean serializers, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable, Boolean.serializer().nullable)

    override fun deserialize(decoder: Decoder): PermissionsResponse {
        // The initial values stand in for absent keys; an explicit null in the input still
        // replaces false with null, because the element serializer is nullable.
        var edit: Boolean? = false
        var like: Boolean? = false
        var share: Boolean? = false
        var comment: Boolean? = false
        var delete: Boolean? = false
        // These three start at null rather than false, so a missing key and a sent false stay
        // distinct.
        var actAsSender: Boolean? = null
        var accessOriginalAuthor: Boolean? = null
        var sticky: Boolean? = null
        var manageApps: Boolean? = false
        var manage: Boolean? = false
        var report: Boolean? = false
        // Bits 1 to 1024 mark the elements read; since no element is required, the mask is not
        // checked.
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // A repeated key overwrites the earlier value.
                    edit = input.decodeSerializableElement(descriptor, 0, Boolean.serializer().nullable)
                    seen = seen or 1
                }
                1 -> {
                    like = input.decodeSerializableElement(descriptor, 1, Boolean.serializer().nullable)
                    seen = seen or 2
                }
                2 -> {
                    share = input.decodeSerializableElement(descriptor, 2, Boolean.serializer().nullable)
                    seen = seen or 4
                }
                3 -> {
                    comment = input.decodeSerializableElement(descriptor, 3, Boolean.serializer().nullable)
                    seen = seen or 8
                }
                4 -> {
                    delete = input.decodeSerializableElement(descriptor, 4, Boolean.serializer().nullable)
                    seen = seen or 16
                }
                5 -> {
                    actAsSender = input.decodeSerializableElement(descriptor, 5, Boolean.serializer().nullable)
                    seen = seen or 32
                }
                6 -> {
                    accessOriginalAuthor = input.decodeSerializableElement(descriptor, 6, Boolean.serializer().nullable)
                    seen = seen or 64
                }
                7 -> {
                    sticky = input.decodeSerializableElement(descriptor, 7, Boolean.serializer().nullable)
                    seen = seen or 128
                }
                8 -> {
                    manageApps = input.decodeSerializableElement(descriptor, 8, Boolean.serializer().nullable)
                    seen = seen or 256
                }
                9 -> {
                    manage = input.decodeSerializableElement(descriptor, 9, Boolean.serializer().nullable)
                    seen = seen or 512
                }
                10 -> {
                    report = input.decodeSerializableElement(descriptor, 10, Boolean.serializer().nullable)
                    seen = seen or 1024
                }
                // Any index above 10 has no element and throws UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The flags are passed positionally in descriptor order, from edit first to report last.
        return PermissionsResponse(edit, like, share, comment, delete, actAsSender, accessOriginalAuthor, sticky, manageApps, manage, report)
    }

    override fun serialize(encoder: Encoder, value: PermissionsResponse) {
        val output = encoder.beginStructure(descriptor)
        // Example with defaults off: edit = false is skipped, edit = true is written, and edit =
        // null differs from false, so it is written as null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.edit != false) output.encodeSerializableElement(descriptor, 0, Boolean.serializer().nullable, value.edit)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.like != false) output.encodeSerializableElement(descriptor, 1, Boolean.serializer().nullable, value.like)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.share != false) output.encodeSerializableElement(descriptor, 2, Boolean.serializer().nullable, value.share)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.comment != false) output.encodeSerializableElement(descriptor, 3, Boolean.serializer().nullable, value.comment)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.delete != false) output.encodeSerializableElement(descriptor, 4, Boolean.serializer().nullable, value.delete)
        // For the three null-default flags the test is against null, so false is written and null
        // is skipped.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.actAsSender != null) output.encodeSerializableElement(descriptor, 5, Boolean.serializer().nullable, value.actAsSender)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.accessOriginalAuthor != null) output.encodeSerializableElement(descriptor, 6, Boolean.serializer().nullable, value.accessOriginalAuthor)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.sticky != null) output.encodeSerializableElement(descriptor, 7, Boolean.serializer().nullable, value.sticky)
        // manageApps, manage and report go back to the false default, so only true or null reaches
        // the output unless defaults are forced.
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.manageApps != false) output.encodeSerializableElement(descriptor, 8, Boolean.serializer().nullable, value.manageApps)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.manage != false) output.encodeSerializableElement(descriptor, 9, Boolean.serializer().nullable, value.manage)
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.report != false) output.encodeSerializableElement(descriptor, 10, Boolean.serializer().nullable, value.report)
        output.endStructure(descriptor)
    }
}
