/*
 * Converts BackendVersion values to and from any kotlinx.serialization format as a structure of
 * four elements: major, minor, patch and qualifier. Their order in the descriptor fixes indices 0
 * to 3, which every decode and encode call uses. Decoding records each element it reads as one bit
 * in a mask, then requires only the major bit, while minor, patch and qualifier fall back to 0, 0
 * and the empty string. Encoding always writes major and leaves out the other three while they
 * hold those fallback values, unless the format asks for defaults.
 */
package app.model.response

import com.quaranix.messenger.android.io.model.receive.BackendVersion

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BackendVersionSerializer : GeneratedSerializer<BackendVersion> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.haiilo.mobile.shared.data.model.response.BackendVersion",
            this,
            4
        )
            .apply {
                // The second argument marks whether an element is optional; major is the only
                // mandatory one, which matches the single-bit check in deserialize.
                addElement("major", false)
                addElement("minor", true)
                addElement("patch", true)
                addElement("qualifier", true)
            }

    /**
     * Serializers are listed in element order 0 to 3, so this array, the descriptor and the index
     * arguments below must change together when a field is added.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            IntSerializer,
            IntSerializer,
            IntSerializer,
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): BackendVersion {
        var major: Int = 0
        var minor = 0
        var patch = 0
        var qualifier: String = ""
        // Bit i of seen is set once element i is read: 1 for major, 2 for minor, 4 for patch, 8
        // for qualifier.
        var seen = 0

        val dec0 = decoder.beginStructure(descriptor)
        // In sequential mode the format supplies every element in order, so all four are read
        // directly and seen becomes 15 (1+2+4+8).
        if (dec0.decodeSequentially()) { // sequential decoding protocol
            major = dec0.decodeIntElement(descriptor, 0)
            minor = dec0.decodeIntElement(descriptor, 1)
            patch = dec0.decodeIntElement(descriptor, 2)
            qualifier = dec0.decodeStringElement(descriptor, 3)
            seen = 15
        } else {
            loop@ while (true) {
                when (val index = dec0.decodeElementIndex(descriptor)) {
                    0 -> {
                        major = dec0.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        minor = dec0.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        patch = dec0.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        qualifier = dec0.decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec0.endStructure(descriptor)
        // only the major element is required
        if (1 != (seen and 1)) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return BackendVersion(major, minor, patch, qualifier)
    }

    override fun serialize(encoder: Encoder, value: BackendVersion) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.major)
        // With minor at 0 this element is skipped, so BackendVersion(3, 0, 0, "") encodes to just
        // major=3 unless defaults are requested; decoding restores the same zeros.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.minor != 0) {
            output.encodeIntElement(descriptor, 1, value.minor)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.patch != 0) {
            output.encodeIntElement(descriptor, 2, value.patch)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.qualifier != "") {
            output.encodeStringElement(descriptor, 3, value.qualifier)
        }
        output.endStructure(descriptor)
    }
}
