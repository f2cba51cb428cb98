/*
 * Converts FormFieldSettings to and from kotlinx.serialization formats as a structure of ten
 * optional elements: nullable strings, Booleans and one list of Value. deserialize reads the
 * elements into ten locals and a bit mask, then passes both to the FormFieldSettings constructor.
 * serialize writes the same elements in index order. The options list serializer is not built here
 * but taken from entry 7 of FormFieldSettings.childSerializers, and that entry is used for
 * describing, reading and writing. A change to element order has to be made to the descriptor,
 * childSerializers, both decode branches, the mask bits and serialize together.
 */
package app.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object FormFieldSettingsSerializer : GeneratedSerializer<FormFieldSettings> {
  /**
   * Element names are the keys a format such as JSON reads and writes, and true marks each one as
   * optional, so an input may leave any of them out. Each element's position here fixes the bit
   * and the local used for it below.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.FormFieldSettings", this, 10).apply {
    addElement("max", true)
    addElement("maxlength", true)
    addElement("min", true)
    addElement("minlength", true)
    addElement("multi", true)
    addElement("multiline", true)
    addElement("multiple", true)
    addElement("options", true)
    addElement("placeholder", true)
    addElement("preselect", true)
  }


  /**
   * Entries follow descriptor index order. Entry 7 is unwrapped from the class's childSerializers
   * with .value and cast to a List<Value> serializer. The cast is unchecked, so that entry has to
   * hold a serializer for that list type.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable,
      StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
      BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable,
      (app.model.response.FormFieldSettings.childSerializers[7].value as KSerializer<List<app.model.response.Value>>).nullable,
      StringSerializer.nullable, BooleanSerializer.nullable)

  override fun deserialize(decoder: Decoder): app.model.response.FormFieldSettings {
    val descriptor = descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    // Fetched once, so both decode branches reuse the options serializer at index 7.
    val type = app.model.response.FormFieldSettings.childSerializers
    // Bit i is set when element i is read, and ten elements use bits 0 to 9 of one Int. For
    // example, input holding only multi and placeholder gives 0b10000 or (1 shl 8), which is 16 +
    // 256 = 272.
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    var local3: String? = null
    var local4: Boolean? = null
    var local5: Boolean? = null
    var local6: Boolean? = null
    var local7: List<app.model.response.Value>? = null
    var local8: String? = null
    var local9: Boolean? = null
    // Taken only when the format reports it will supply every element in index order. Each element
    // is then read once with no index lookups, and the mask ends as 0b1111111111 = 1023.
    if (compositeDecoder.decodeSequentially()) {
      // The current local is passed as the previous value; it is still null here because nothing
      // has been decoded yet.
      local0 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
          StringSerializer, local0)
      bitMask0 = bitMask0.or(0b00000001)
      local1 = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
          StringSerializer, local1)
      bitMask0 = bitMask0.or(0b00000010)
      local2 = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
          StringSerializer, local2)
      bitMask0 = bitMask0.or(0b00000100)
      local3 = compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
          StringSerializer, local3)
      bitMask0 = bitMask0.or(0b00001000)
      local4 = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
          BooleanSerializer, local4)
      bitMask0 = bitMask0.or(0b00010000)
      local5 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
          BooleanSerializer, local5)
      bitMask0 = bitMask0.or(0b00100000)
      local6 = compositeDecoder.decodeNullableSerializableElement(descriptor, 6,
          BooleanSerializer, local6)
      bitMask0 = bitMask0.or(0b01000000)
      local7 = compositeDecoder.decodeNullableSerializableElement(descriptor, 7,
          type[7].value as DeserializationStrategy<List<app.model.response.Value>>, local7)
      bitMask0 = bitMask0.or(0b10000000)
      local8 = compositeDecoder.decodeNullableSerializableElement(descriptor, 8,
          StringSerializer, local8)
      // Elements 8 and 9 do not fit in the first eight bits, so their bits are 1 shl 8 = 256 and 2
      // shl 8 = 512.
      bitMask0 = bitMask0.or(0b00000001.shl(8))
      local9 = compositeDecoder.decodeNullableSerializableElement(descriptor, 9,
          BooleanSerializer, local9)
      bitMask0 = bitMask0.or(0b00000010.shl(8))
    } else {
      // Formats here may name elements in any order and may skip some. The loop runs until
      // DECODE_DONE, and an index above 9 raises UnknownFieldException instead of being dropped.
      while (true) {
        val index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            local0 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
                StringSerializer, local0)
            bitMask0 = bitMask0.or(0b00000001)
          }
          1 -> {
            local1 = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
                StringSerializer, local1)
            bitMask0 = bitMask0.or(0b00000010)
          }
          2 -> {
            local2 = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                StringSerializer, local2)
            bitMask0 = bitMask0.or(0b00000100)
          }
          3 -> {
            local3 = compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
                StringSerializer, local3)
            bitMask0 = bitMask0.or(0b00001000)
          }
          4 -> {
            local4 = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
                BooleanSerializer, local4)
            bitMask0 = bitMask0.or(0b00010000)
          }
          5 -> {
            local5 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
                BooleanSerializer, local5)
            bitMask0 = bitMask0.or(0b00100000)
          }
          6 -> {
            local6 = compositeDecoder.decodeNullableSerializableElement(descriptor, 6,
                BooleanSerializer, local6)
            bitMask0 = bitMask0.or(0b01000000)
          }
          7 -> {
            local7 = compositeDecoder.decodeNullableSerializableElement(descriptor, 7,
                type[7].value as DeserializationStrategy<List<app.model.response.Value>>, local7)
            bitMask0 = bitMask0.or(0b10000000)
          }
          8 -> {
            local8 = compositeDecoder.decodeNullableSerializableElement(descriptor, 8,
                StringSerializer, local8)
            bitMask0 = bitMask0.or(0b00000001.shl(8))
          }
          9 -> {
            local9 = compositeDecoder.decodeNullableSerializableElement(descriptor, 9,
                BooleanSerializer, local9)
            bitMask0 = bitMask0.or(0b00000010.shl(8))
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    // Arguments are the mask followed by the locals in index order. A local whose bit is clear is
    // still null at this point.
    return app.model.response.FormFieldSettings(bitMask0, local0, local1, local2, local3,
        local4, local5, local6, local7, local8, local9)
  }

  override fun serialize(encoder: Encoder, `value`: app.model.response.FormFieldSettings) {
    val descriptor = descriptor
    val compositeEncoder = encoder.beginStructure(descriptor)
    // The same childSerializers lookup as in deserialize, so options is written with the
    // serializer it is read with.
    val type = app.model.response.FormFieldSettings.childSerializers
    // Each element is written when it is non-null or when the format asks for default values. With
    // defaults off, a null element is left out entirely, so the output carries only the fields
    // that are set.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.max != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer,
          value.max)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.maxlength != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer,
          value.maxlength)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.min != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer,
          value.min)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.minlength != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer,
          value.minlength)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.multi != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 4, BooleanSerializer,
          value.multi)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.multiline != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 5, BooleanSerializer,
          value.multiline)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.multiple != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 6, BooleanSerializer,
          value.multiple)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.options != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 7,
          type[7].value as SerializationStrategy<List<app.model.response.Value>>, value.options)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.placeholder != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 8, StringSerializer,
          value.placeholder)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.preselect != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 9, BooleanSerializer,
          value.preselect)
    }
    // The structure is closed after all ten checks, whether every element was written or none.
    compositeEncoder.endStructure(descriptor)
  }
}
