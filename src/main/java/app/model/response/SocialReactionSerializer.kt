/*
 * Converts SocialReaction to and from kotlinx.serialization formats as four optional, nullable
 * elements: a Boolean named active and the strings color, fallbackUnicode and reactionType.
 * deserialize fills one local per element and sets bit 1 shl index for each element it meets. It
 * passes the resulting mask to SocialReaction's constructor as seen1. serialize checks each
 * property against null and writes it, in descriptor order, only when the property is set or the
 * format wants default values.
 */
package app.model.response

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.GeneratedSerializer

object SocialReactionSerializer : GeneratedSerializer<SocialReaction> {
  /**
   * Element indices 0 to 3 map to mask bits 1, 2, 4 and 8. All four are optional, so an empty
   * object decodes with bitMask0 = 0.
   */
  private val internal_DESCRIPTOR: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.SocialReaction",SocialReactionSerializer,4).apply { addElement("active",true)
    addElement("color",true)
    addElement("fallbackUnicode",true)
    addElement("reactionType",true)
  }
  public override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
      get() = internal_DESCRIPTOR
  /**
   * Must list serializers in the same order as the descriptor elements: a nullable Boolean first,
   * then three nullable strings.
   */
  public override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = arrayOf(kotlinx.serialization.internal.BooleanSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable,
      kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable)
  public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): app.model.response.SocialReaction {
    var bitMask0: Int = 0
    var local0: kotlin.Boolean? = null
    var local1: kotlin.String? = null
    var local2: kotlin.String? = null
    var local3: kotlin.String? = null
    val structure: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
    // In sequential mode every element is read in order, so bitMask0 always reaches 15.
    if (structure.decodeSequentially()) {
      local0 = structure.decodeNullableSerializableElement(descriptor,0,kotlinx.serialization.internal.BooleanSerializer,local0)
      bitMask0 = bitMask0 or 1
      local1 = structure.decodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,local1)
      bitMask0 = bitMask0 or 2
      local2 = structure.decodeNullableSerializableElement(descriptor,2,kotlinx.serialization.internal.StringSerializer,local2)
      bitMask0 = bitMask0 or 4
      local3 = structure.decodeNullableSerializableElement(descriptor,3,kotlinx.serialization.internal.StringSerializer,local3)
      bitMask0 = bitMask0 or 8
    } else {
      var done0 = false
      while (!done0) {
        // Example: input with color and reactionType only yields bitMask0 = 2 or 8 = 10. active
        // and fallbackUnicode stay null. Key order in the input does not change the result.
        val index = structure.decodeElementIndex(descriptor)
        when (index) {
        0  -> {
          // The previous local is passed as the old value. For a duplicate key, the later Boolean
          // replaces the earlier one.
          local0 = structure.decodeNullableSerializableElement(descriptor,0,kotlinx.serialization.internal.BooleanSerializer,local0)
          bitMask0  = bitMask0 or 1
        }
        1  -> {
          local1 = structure.decodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,local1)
          bitMask0  = bitMask0 or 2
        }
        2  -> {
          local2 = structure.decodeNullableSerializableElement(descriptor,2,kotlinx.serialization.internal.StringSerializer,local2)
          bitMask0  = bitMask0 or 4
        }
        3  -> {
          local3 = structure.decodeNullableSerializableElement(descriptor,3,kotlinx.serialization.internal.StringSerializer,local3)
          bitMask0  = bitMask0 or 8
        }
        CompositeDecoder.DECODE_DONE  -> {
          done0 = true
        }
        else  -> {
          // Any other index aborts decoding with UnknownFieldException, including
          // CompositeDecoder.UNKNOWN_NAME from a decoder that does not skip unknown keys.
          throw UnknownFieldException(index)
        }
        }
      }
    }
    // Must follow the loop so the decoder can close the structure; an exception thrown above skips
    // it.
    structure.endStructure(descriptor)
    return SocialReaction(
        seen1 = bitMask0,
   active = local0,
   color = local1,
   fallbackUnicode = local2,
   reactionType = local3,
         )
  }
  public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder , value: app.model.response.SocialReaction) {
    val structure = encoder.beginStructure(descriptor)
    // Example: with default encoding off, active = null writes no active key, while active = false
    // is written because false is not null.
    if (structure.shouldEncodeElementDefault(descriptor,0) || value.active != null) {
      structure.encodeNullableSerializableElement(descriptor,0,kotlinx.serialization.internal.BooleanSerializer,value.active)
    }
    if (structure.shouldEncodeElementDefault(descriptor,1) || value.color != null) {
      structure.encodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,value.color)
    }
    if (structure.shouldEncodeElementDefault(descriptor,2) || value.fallbackUnicode != null) {
      structure.encodeNullableSerializableElement(descriptor,2,kotlinx.serialization.internal.StringSerializer,value.fallbackUnicode)
    }
    if (structure.shouldEncodeElementDefault(descriptor,3) || value.reactionType != null) {
      structure.encodeNullableSerializableElement(descriptor,3,kotlinx.serialization.internal.StringSerializer,value.reactionType)
    }
    // Closes the structure only after all four conditional writes, so the element order in the
    // output matches the descriptor.
    structure.endStructure(descriptor)
  }
}
