/*
 * Converts DashboardSectionSettings to and from any kotlinx.serialization format as a structure
 * with one optional, nullable string element, id. Decoding fills a local and a presence bit before
 * building the object. Encoding skips id when it is null, unless the format asks for default
 * values.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object DashboardSectionSettingsSerializer : GeneratedSerializer<DashboardSectionSettings> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.DashboardSectionSettings", this, 1).apply {
    addElement("id", true)
  }


  /**
   * One entry per descriptor element, in index order. The nullable string serializer lets id be
   * read or written as null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable)

  override fun deserialize(decoder: Decoder): app.model.response.DashboardSectionSettings {
    val descriptor = descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    var bitMask0 = 0
    var local0: String? = null
    // Formats that promise elements in index order read element 0 directly. Other formats report
    // each element's index until DECODE_DONE, and an index other than 0 raises
    // UnknownFieldException.
    if (compositeDecoder.decodeSequentially()) {
      local0 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
          StringSerializer, local0)
      bitMask0 = 0b00000001
    } else {
      while (true) {
        val index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            local0 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
                StringSerializer, local0)
            bitMask0 = bitMask0.or(0b00000001)
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    // Bit 0 of the mask records whether id was read at all, including as an explicit null. Input
    // without id gives a mask of 0.
    return app.model.response.DashboardSectionSettings(bitMask0, local0)
  }

  override fun serialize(encoder: Encoder, `value`: app.model.response.DashboardSectionSettings) {
    val descriptor = descriptor
    val compositeEncoder = encoder.beginStructure(descriptor)
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer,
          value.id)
    }
    compositeEncoder.endStructure(descriptor)
  }
}
