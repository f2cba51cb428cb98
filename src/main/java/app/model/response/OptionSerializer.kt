/*
 * Converts Option to and from any kotlinx.serialization format as a structure of two optional,
 * nullable string elements, id and name. The descriptor fixes the element names and their indices.
 * deserialize reads whatever elements arrive into locals and records each one it saw in a bit
 * mask, which it hands to Option's constructor. serialize writes an element only when its value is
 * non-null or when the format asks for default values.
 */
package app.model.response

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.GeneratedSerializer

object OptionSerializer : GeneratedSerializer<Option> {
  /**
   * The second argument of addElement marks the element optional, so input may omit either key.
   * The indices assigned here (id 0, name 1) are the ones every decode and encode call below uses.
   */
  private val internal_DESCRIPTOR: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.Option",OptionSerializer,2).apply { addElement("id",true)
    addElement("name",true)
  }
  public override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
      get() = internal_DESCRIPTOR
  public override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable,
      kotlinx.serialization.internal.StringSerializer.nullable)
  public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): app.model.response.Option {
    var bitMask0: Int = 0
    var local0: kotlin.String? = null
    var local1: kotlin.String? = null
    val structure: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
    // A sequential decoder promises every element in declared order, so both elements are read
    // without asking for indices, and bitMask0 always ends at 3.
    if (structure.decodeSequentially()) {
      local0 = structure.decodeNullableSerializableElement(descriptor,0,kotlinx.serialization.internal.StringSerializer,local0)
      bitMask0 = bitMask0 or 1
      local1 = structure.decodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,local1)
      bitMask0 = bitMask0 or 2
    } else {
      var done0 = false
      while (!done0) {
        // Returns element indices in input order until DECODE_DONE. A repeated key is decoded
        // again and overwrites the local, and its bit stays set. Input holding only name gives
        // bitMask0 = 2, and id stays null.
        val index = structure.decodeElementIndex(descriptor)
        when (index) {
        0  -> {
          local0 = structure.decodeNullableSerializableElement(descriptor,0,kotlinx.serialization.internal.StringSerializer,local0)
          bitMask0  = bitMask0 or 1
        }
        1  -> {
          local1 = structure.decodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,local1)
          bitMask0  = bitMask0 or 2
        }
        CompositeDecoder.DECODE_DONE  -> {
          done0 = true
        }
        else  -> {
          // Any index other than 0, 1 or DECODE_DONE aborts the decode before endStructure is
          // reached.
          throw UnknownFieldException(index)
        }
        }
      }
    }
    structure.endStructure(descriptor)
    // seen1 lets the constructor tell an element that was absent from one that was present with an
    // explicit null, since both leave the local null.
    return Option(
        seen1 = bitMask0,
   id = local0,
   name = local1,
         )
  }
  public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder , value: app.model.response.Option) {
    val structure = encoder.beginStructure(descriptor)
    // id is skipped when it is null, unless the format encodes defaults. An empty string is not
    // null, so it is always written.
    if (structure.shouldEncodeElementDefault(descriptor,0) || value.id != null) {
      structure.encodeNullableSerializableElement(descriptor,0,kotlinx.serialization.internal.StringSerializer,value.id)
    }
    if (structure.shouldEncodeElementDefault(descriptor,1) || value.name != null) {
      structure.encodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,value.name)
    }
    structure.endStructure(descriptor)
  }
}
