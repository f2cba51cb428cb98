/*
 * Converts UserDetails to and from kotlinx.serialization formats as six nullable elements: five
 * strings and one ImageUrls object, none of them marked optional. deserialize collects each
 * element into a local and a presence bit, then calls the UserDetails constructor with the mask
 * and the six values in index order. serialize writes every element unconditionally, so a null
 * field reaches the format as an explicit null instead of being left out.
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

public object UserDetailsSerializer : GeneratedSerializer<UserDetails> {
  /**
   * false marks each element as required in the descriptor. The value can still be null because
   * every child serializer is nullable.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.UserDetails", this, 6).apply {
    addElement("id", false)
    addElement("slug", false)
    addElement("displayName", false)
    addElement("displayNameInitials", false)
    addElement("imageUrls", false)
    addElement("color", false)
  }


  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable,
      StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
      ImageUrls.serializer().nullable, StringSerializer.nullable)

  override fun deserialize(decoder: Decoder): app.model.response.UserDetails {
    val descriptor = descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    // Bits 0 to 5 mark the elements read. All six give 0b111111 = 63, and input with only id and
    // displayName gives 1 + 4 = 5.
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    var local3: String? = null
    var local4: app.model.response.ImageUrls? = null
    var local5: String? = null
    // Taken only when the format promises every element in index order, so all six bits are then
    // set.
    if (compositeDecoder.decodeSequentially()) {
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
      // ImageUrls is read as a nested structure by its own serializer, which consumes that whole
      // object before element 5 is read.
      local4 = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
          ImageUrls.serializer(), local4)
      bitMask0 = bitMask0.or(0b00010000)
      local5 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
          StringSerializer, local5)
      bitMask0 = bitMask0.or(0b00100000)
    } else {
      while (true) {
        // Indices arrive in the order the input has them, and any index above 5 raises
        // UnknownFieldException.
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
                ImageUrls.serializer(), local4)
            bitMask0 = bitMask0.or(0b00010000)
          }
          5 -> {
            local5 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
                StringSerializer, local5)
            bitMask0 = bitMask0.or(0b00100000)
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    // A missing element leaves its local null and its bit clear. The constructor receives the mask
    // first, alongside the values.
    return app.model.response.UserDetails(bitMask0, local0, local1, local2, local3, local4, local5)
  }

  override fun serialize(encoder: Encoder, `value`: app.model.response.UserDetails) {
    val descriptor = descriptor
    val compositeEncoder = encoder.beginStructure(descriptor)
    // There is no shouldEncodeElementDefault check here: all six elements are emitted, nulls
    // included, always in index order 0 to 5.
    compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer,
        value.id)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer,
        value.slug)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer,
        value.displayName)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer,
        value.displayNameInitials)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 4,
        ImageUrls.serializer(), value.imageUrls)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 5, StringSerializer,
        value.color)
    compositeEncoder.endStructure(descriptor)
  }
}
